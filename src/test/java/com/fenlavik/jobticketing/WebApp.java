package com.fenlavik.jobticketing;

import flex.messaging.io.ClassAliasRegistry;
import flex.messaging.io.SerializationContext;
import flex.messaging.io.amf.client.AMFConnection;
import flex.messaging.validators.ClassDeserializationValidator;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;

/**
 * Test support: starts src/main/webapp in embedded Jetty on a free loopback port, once per test
 * run, with the user directory in a temporary folder, and hands out AMF connections set up as the
 * GUI's.
 */
public final class WebApp {

	private static Server server = null;
	private static String url = null;
	private static File home = null;

	private WebApp() {
	}

	public static synchronized String start() throws Exception {
		if (server == null) {
			home = Files.createTempDirectory("jte-home").toFile();
			System.setProperty("user.home", home.getAbsolutePath());
			server = new Server(new InetSocketAddress("127.0.0.1", 0));
			WebAppContext context = new WebAppContext("src/main/webapp", "/jobticketing");
			context.setParentLoaderPriority(true);
			server.setHandler(context);
			server.start();
			int port = ((ServerConnector) server.getConnectors()[0]).getLocalPort();
			url = "http://127.0.0.1:" + port + "/jobticketing/messagebroker/amf";
		}
		return url;
	}

	/** The folder that Constants.getUserDir() gives inside the web app. */
	public static File userDir() {
		return new File(home, "AcmeImaging/JobTicketing/Editor");
	}

	/**
	 * Copies the sample ticket, device capabilities and media catalog to a new folder and writes
	 * an INI file naming them; returns the INI file.
	 */
	public static File sampleJob() throws Exception {
		File dir = Files.createTempDirectory("jte-job").toFile();
		for (String name : new String[] {"ticket.xml", "devcap.ini", "catalog.xml"}) {
			Files.copy(new File("samples", name).toPath(), new File(dir, name).toPath());
		}
		File ini = new File(dir, "job.ini");
		Files.write(ini.toPath(), Arrays.asList(
				"JdfFullPath=" + new File(dir, "ticket.xml"),
				"JdfDeviceCapabilitiesFullPath=" + new File(dir, "devcap.ini"),
				"MediaCatalogFullPath=" + new File(dir, "catalog.xml"),
				"Language=en_US", "HighContrast=YES", "LargeFont=150", "JTEStatus=START", "Errors="));
		return ini;
	}

	/** A new connection to the started web app, so a new FlexSession; its calls share that session. */
	public static AMFConnection connect() throws Exception {
		return connect(start());
	}

	/** A connection to the AMF endpoint at that URL, set up as the GUI's. */
	public static AMFConnection connect(String amfUrl) throws Exception {
		ClassDeserializationValidator validator = new ClassDeserializationValidator();
		validator.addAllowClassPattern("com\\.fenlavik\\.jobticketing\\..*");
		validator.addAllowClassPattern("java\\.(lang|util)\\..*");
		validator.addAllowClassPattern("flex\\.messaging\\..*");
		SerializationContext ctx = SerializationContext.getSerializationContext();
		ctx.setDeserializationValidator(validator);
		// The choice lists travel as an anonymous HashMap subclass, which the GUI reads as a plain object
		ClassAliasRegistry.getRegistry().registerAlias("com.fenlavik.jobticketing.JtkStream$1", "java.util.HashMap");
		// A fault's root cause has no public no-argument constructor: the GUI reads its properties
		ClassAliasRegistry.getRegistry().registerAlias("com.fenlavik.jobticketing.exception.JTRemoteException",
				"flex.messaging.io.amf.ASObject");
		AMFConnection connection = new AMFConnection();
		connection.connect(amfUrl, ctx);
		return connection;
	}
}
