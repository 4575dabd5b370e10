/*
 * Launcher of the JMS broker that the engine's messaging service (com.lorvitec.messaging.MsgService)
 * and com.lorvitec.messaging.SOAPTest talk to: it starts an ActiveMQ broker (activemq-broker from
 * Maven Central, which has no main of its own) on 127.0.0.1 with one OpenWire connector, without
 * persistence or JMX. Queues are created on first use; clients look them up through ActiveMQ's own
 * JNDI context factory (org.apache.activemq.jndi.ActiveMQInitialContextFactory).
 *
 * Usage: BrokerLauncher [port]   (port 61616 when none is given)
 */
package jmsstub;

import org.apache.activemq.broker.BrokerService;

public class BrokerLauncher
{
    public static final int DEFAULT_PORT = 61616;

    /** Starts the broker on 127.0.0.1 at the given port. */
    public static BrokerService start(int port) throws Exception
    {
        BrokerService broker = new BrokerService();
        broker.setBrokerName("localhost");
        broker.setPersistent(false);
        broker.setUseJmx(false);
        broker.setUseShutdownHook(true);
        broker.addConnector("tcp://127.0.0.1:" + port);
        broker.start();
        broker.waitUntilStarted();
        return broker;
    }

    public static void main(String[] args) throws Exception
    {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        // the broker's own log at INFO (logback logs everything without a configuration)
        ((ch.qos.logback.classic.Logger) org.slf4j.LoggerFactory.getLogger(org.slf4j.Logger.ROOT_LOGGER_NAME))
            .setLevel(ch.qos.logback.classic.Level.INFO);
        start(port);
        System.out.println("JMS broker on tcp://localhost:" + port);
        Thread.currentThread().join();
    }
}
