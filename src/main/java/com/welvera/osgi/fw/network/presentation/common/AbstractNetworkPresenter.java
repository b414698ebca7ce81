/*
 * Base of the network presenters: joins a presenter to Declarative Services. On activation it keeps
 * the bundle context, reads the host name, the HTTP port and the serial number, lets the subclass
 * read its platform and component properties, then publishes. A configuration change re-reads the
 * component properties and publishes again; deactivation withdraws the publication.
 */
package com.welvera.osgi.fw.network.presentation.common;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Map;

import org.apache.felix.scr.annotations.Activate;
import org.apache.felix.scr.annotations.Component;
import org.apache.felix.scr.annotations.Deactivate;
import org.apache.felix.scr.annotations.Modified;
import org.osgi.framework.BundleContext;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Abstract component: maven-scr-plugin takes its lifecycle methods into each concrete subclass's
 * descriptor.
 */
@Component(componentAbstract = true)
public abstract class AbstractNetworkPresenter {

    /**
     * Framework property holding the port of the OSGi HTTP service.
     */
    public static final String HTTP_PORT_PROPERTY = "org.osgi.service.http.port";
    public static final String HTTP_PORT_DEFAULT_VALUE = "80";
    public static final String SERIAL_NUMBER_PROPERTY = "servicemodule.serialnumber";

    protected final Logger logger = LoggerFactory.getLogger(getClass());

    protected BundleContext bundleContext;

    protected String friendlyName;
    protected String urn;
    protected String presentationUrl;
    protected String manufacturer;
    protected String manufacturerUrl;
    protected String model;
    protected String modelVersion;
    protected String modelUrl;
    protected String modelDescription;
    protected String productCode;
    protected String hostname;
    protected String portNumber;
    protected String serialNumber;
    protected boolean enabled;

    @Activate
    protected void activate(BundleContext bundleContext, Map<String, Object> properties) {
        this.bundleContext = bundleContext;
        try {
            hostname = InetAddress.getLocalHost().getHostName();
        } catch (UnknownHostException ex) {
            // hostname stays null: registerDevice reports it and publishes nothing
            logger.warn("Network presenter: the local host name cannot be read", ex);
        }
        String port = bundleContext.getProperty(HTTP_PORT_PROPERTY);
        portNumber = port == null ? HTTP_PORT_DEFAULT_VALUE : port;
        // An absent serial number is published empty rather than failing the activation.
        String serial = bundleContext.getProperty(SERIAL_NUMBER_PROPERTY);
        serialNumber = serial == null ? "" : serial;
        readConfigurationProperties();
        readComponentProperties(properties);
        updateDeviceRegistration();
    }

    @Modified
    protected void modified(Map<String, Object> properties) {
        readComponentProperties(properties);
        updateDeviceRegistration();
    }

    @Deactivate
    protected void deactivate() {
        unregisterDevice();
    }

    protected abstract void readComponentProperties(Map<String, Object> map);

    protected abstract void readConfigurationProperties();

    protected abstract void updateDeviceRegistration();

    protected abstract void registerDevice();

    protected abstract void unregisterDevice();
}
