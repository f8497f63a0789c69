package com.fenlavik.jobticketing;

import flex.messaging.io.ClassAliasRegistry;
import flex.messaging.io.SerializationContext;
import flex.messaging.io.amf.client.AMFConnection;
import flex.messaging.validators.ClassDeserializationValidator;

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
		ClassDeserializationValidator validator = new ClassDeserializationValidator();
		validator.addAllowClassPattern("com\\.fenlavik\\.jobticketing\\..*");
		validator.addAllowClassPattern("java\\.(lang|util)\\..*");
		validator.addAllowClassPattern("flex\\.messaging\\..*");
		SerializationContext ctx = SerializationContext.getSerializationContext();
		ctx.setDeserializationValidator(validator);
		ClassAliasRegistry.getRegistry().registerAlias("com.fenlavik.jobticketing.JtkStream$1", "java.util.HashMap");

		AMFConnection amf = new AMFConnection();
		amf.connect(url, ctx);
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
