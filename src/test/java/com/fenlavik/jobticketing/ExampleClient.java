package com.fenlavik.jobticketing;

import flex.messaging.io.amf.client.AMFConnection;

import java.io.File;
import java.util.Map;
import java.util.TreeMap;

/**
 * The README's example: does what the GUI does against a running web app (mvn jetty:run). Opens
 * a copy of the sample job and prints the ticket's current attributes.
 */
public class ExampleClient {

	public static void main(String[] args) throws Exception {
		String url = args.length > 0 ? args[0] : "http://127.0.0.1:8080/jobticketing/messagebroker/amf";
		AMFConnection amf = WebApp.connect(url);
		try {
			File ini = WebApp.sampleJob();
			System.out.println("loadTicket: " + amf.call("JobTicketingService.loadTicket", "job1", ini.getPath()));
			Map<?, ?> attributes = (Map<?, ?>) amf.call("JobTicketingService.getCurrentAttributes", "job1");
			for (Map.Entry<?, ?> e : new TreeMap<Object, Object>(attributes).entrySet()) {
				TicketAttributeValue tav = (TicketAttributeValue) e.getValue();
				System.out.println(e.getKey() + " = " + tav.getValue());
			}
			amf.call("JobTicketingService.closeApplication", "job1");
		} finally {
			amf.close();
		}
	}
}
