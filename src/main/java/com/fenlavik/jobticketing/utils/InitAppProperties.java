/*
 * Servlet that sets up log4j when the container initializes it, reading a properties file named by
 * the "logConfigFile" init parameter. It points the "JTEfileTARGET" appender's file under the
 * directory from Constants.getUserDir, applies the properties, and stores the resulting root level
 * in LoggingService for other classes such as IniFile. Any failure during setup is logged and not
 * rethrown.
 */
package com.fenlavik.jobticketing.utils;

import com.fenlavik.jobticketing.service.LoggingService;

import java.io.FileInputStream;
import java.util.Properties;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

/**
 * @(#)InitAppProperties.java
 *
 * Servlet that initializes the application's logging configuration 
 */
public class InitAppProperties extends HttpServlet {

	private static Logger log = Logger.getLogger(InitAppProperties.class);

     static{
        // Runs when the class loads, before init, using whatever level LoggingService holds at
        // that point.
        if (log != null){
            log.setLevel(LoggingService.getLogLevel());
        }
     }
        
	 /**
	 * Initializes the servlet and the log configuration
	 * @param config 
	 * @exception ServletException
	 */
	@Override
	public void init(ServletConfig config) throws ServletException {
		try {
                    // Must run before initLog, because it stores the config that getServletConfig
                    // returns there.
                    super.init(config);
                    initLog();                    
                    log.info("init -> InitAppProperties loaded");
		}
		catch (Throwable e) {
                        // Catching Throwable means a setup failure is only logged and the servlet
                        // still counts as initialized.
                        log.error(e.getMessage(), e);
		}
	} 

	public void destroy() {
		log.info("Enter InitAppProperties destroy");
	}

	/**
	 * Gets necessary log values from the config file and configures log4j
	 * 
	 * @throws ServletException
	 */
	private void initLog() throws ServletException {
            try {                    
                    Properties prLog4J = new Properties();
                    // The init parameter is resolved against the web application root, so it names
                    // a path inside the deployed application.
                    String cfgFileName = getServletConfig().getInitParameter("logConfigFile");
                    String cfgFullFilePath = getServletContext().getRealPath(cfgFileName);                    
                    try (FileInputStream in = new FileInputStream(cfgFullFilePath)) {
                        prLog4J.load(in);
                    }
                    String sLogFileFullPath = prLog4J.getProperty("log4j.appender.JTEfileTARGET.File");                    
                    
                    // Makes the log file relative to the user directory: with a user directory of
                    // "/opt/app" and a property value of "logs/jte.log" on a system using '/', the
                    // appender writes to "/opt/app/logs/jte.log".
                    sLogFileFullPath = Constants.getUserDir()+ System.getProperty("file.separator")+sLogFileFullPath;  
                    prLog4J.setProperty("log4j.appender.JTEfileTARGET.File", sLogFileFullPath);
                    
                    // Applies the edited properties instead of the file itself, so the rewritten
                    // appender path takes effect.
                    PropertyConfigurator.configure(prLog4J);                 
                    
                    // Runs after configure, so the stored level is the one the properties file
                    // set.
                    LoggingService.setLogLevel(Logger.getRootLogger().getEffectiveLevel());
            } 
            catch (Exception ex) {
                    log.error(ex.getMessage(), ex);
            }
	}

	 public static final String getCopyright() {
	        return "Licensed Materials - Property of Sample Vendor Corp.  Package:  com.fenlavik.  Copyright Sample Vendor Corp 2009,2010.  All rights reserved.";
	    }
}
