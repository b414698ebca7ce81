/*
 * Publishes the device as an HTTP service over mDNS by launching an external avahi-publish process
 * whose arguments carry the device description as key=value entries. Component properties (name
 * template, device type, enabled flag, presentation path) come from the configuration map, with
 * defaults. Platform details come from bundle context properties. Both feed the fields that
 * registerDevice reads. The single running process is held in mdnsPresentationProcess, so
 * updateDeviceRegistration stops any current publication before starting a new one when enabled.
 */
package com.welvera.osgi.fw.mdns.presenter.impl;

import static com.welvera.osgi.fw.mdns.presenter.impl.MdnsPresenterConstants.*;

import com.welvera.osgi.fw.network.presentation.common.AbstractNetworkPresenter;
import com.welvera.osgi.fw.utils.http.HttpUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.felix.scr.annotations.Component;
import org.apache.felix.scr.annotations.Properties;
import org.apache.felix.scr.annotations.Property;

/**
 * The four declared properties are exactly the keys readComponentProperties looks up; immediate
 * activation starts the component as soon as it is satisfied.
 */
@Component(immediate = true, metatype = true)
@Properties({
    @Property(label = FRIENDLY_NAME_LABEL,
            description = FRIENDLY_NAME_DESCRIPTION,
            name = FRIENDLY_NAME_PROPERTY,
            value = FRIENDLY_NAME_DEFAULT_VALUE),
    @Property(label = URN_LABEL,
            description = URN_DESCRIPTION,
            name = URN_PROPERTY,
            value = URN_DEFAULT_VALUE),
    @Property(label = ENABLED_LABEL,
            description = ENABLED_DESCRIPTION,
            name = ENABLED_PROPERTY,
            boolValue = ENABLED_DEFAULT_VALUE
    ),
    @Property(label = PRESENTATION_URL_LABEL,
            description = PRESENTATION_URL_DESCRIPTION,
            name = PRESENTATION_URL_PROPERTY,
            value = PRESENTATION_URL_DEFAULT_VALUE)})
public class MdnsPresenter extends AbstractNetworkPresenter {

    // Handle of the avahi-publish process currently publishing, null when nothing is published;
    // registerDevice sets it, unregisterDevice destroys and clears it, and
    // updateDeviceRegistration tests it.
    Process mdnsPresentationProcess = null;

    /**
     * Reads the component properties, falling back to the default values.
     */
    @Override
    protected void readComponentProperties(Map<String, Object> map) {
        // Read the service configuration from the map
        logger.debug("UPnP presenter read component properties");
        // A key missing from the map, or mapped to null, falls back to its default; a present
        // value of another type fails the cast with a ClassCastException.
        friendlyName = map.get(FRIENDLY_NAME_PROPERTY) == null ? FRIENDLY_NAME_DEFAULT_VALUE : (String) map.get(FRIENDLY_NAME_PROPERTY);
        urn = map.get(URN_PROPERTY) == null ? URN_DEFAULT_VALUE : (String) map.get(URN_PROPERTY);
        enabled = map.get(ENABLED_PROPERTY) == null ? ENABLED_DEFAULT_VALUE : (Boolean) map.get(ENABLED_PROPERTY);
        presentationUrl = map.get(PRESENTATION_URL_PROPERTY) == null ? PRESENTATION_URL_DEFAULT_VALUE : (String) map.get(PRESENTATION_URL_PROPERTY);
    }

    /**
     * Reads the platform properties from the bundle context.
     */
    @Override
    protected void readConfigurationProperties() {
        logger.debug("UPnP presenter read platform properties");
        // BundleContext.getProperty returns null for an absent key, and such a null is later
        // concatenated as the text "null" into the published entries.
        manufacturer = bundleContext.getProperty(MANUFACTURER_PROPERTY);
        manufacturerUrl = bundleContext.getProperty(MANUFACTURER_URL_PROPERTY);
        model = bundleContext.getProperty(MODEL_PROPERTY);
        modelVersion = bundleContext.getProperty(MODEL_VERSION_PROPERTY);
        modelUrl = bundleContext.getProperty(MODEL_URL_PROPERTY);
        modelDescription = bundleContext.getProperty(MODEL_DESCRIPTION_PROPERTY);
        productCode = bundleContext.getProperty(PRODUCT_CODE_PROPERTY);
    }

    /**
     * Updates the device registration: stops any running publication and
     * registers again if the presentation is enabled.
     */
    @Override
    protected void updateDeviceRegistration() {
        logger.debug("mDns presenter: Update device registration");
        // Stopping first keeps at most one process handle; otherwise registerDevice would
        // overwrite the field while the old process was never destroyed.
        if (mdnsPresentationProcess != null) {
            unregisterDevice();
        }

        if (enabled) {
            registerDevice();
        }
    }

    /**
     * Publishes the device on the network through avahi-publish.
     */
    @Override
    protected void registerDevice() {
        logger.debug("UPnP presenter register the device");
        // Without a hostname the name cannot be expanded or the URL built, so nothing is launched
        // and the field keeps its current value.
        if (hostname == null || hostname.isEmpty()) {
            logger.error("mDNS presenter: the hostname is null or empty, the device cannot be exposed.");
        } else {
            List<String> args = new ArrayList<>();
            args.add("avahi-publish");
            args.add("-s");
            // Service name: the first HOSTNAME becomes the hostname, then the first PRODUCT
            // becomes the model plus a space, so the default PRODUCT(HOSTNAME) with model M and
            // host gw1 gives "M (gw1)"; replaceFirst treats its arguments as regex and replacement
            // patterns.
            args.add(friendlyName.replaceFirst(HOSTNAME_FIELD, hostname).replaceFirst(PRODUCT_FIELD, model + " "));
            args.add("_http._tcp.");
            args.add(portNumber);
            // The serial number is substituted into uuid:SERIAL_NUMBER, so serial 123 gives
            // device.UDN=uuid:123.
            args.add(UDN + "=" + UUID_PATTERN.replaceAll(SERIAL_NUMBER, serialNumber));
            args.add(TYPE + "=" + urn);
            args.add(FRIENDLY_NAME + "=" + friendlyName.replaceFirst(HOSTNAME_FIELD, hostname).replaceFirst(PRODUCT_FIELD, model + " "));
            args.add(MANUFACTURER + "=" + manufacturer);
            args.add(MANUFACTURER_URL + "=" + manufacturerUrl);
            args.add(MODEL_DESCRIPTION + "=" + modelDescription);
            args.add(MODEL_NAME + "=" + model);
            args.add(MODEL_NUMBER + "=" + modelVersion);
            args.add(MODEL_URL + "=" + modelUrl);
            args.add(UPC + "=" + productCode);
            args.add(MDNS_SERIAL_NUMBER + "=" + serialNumber);
            // Base URL from HttpUtils.getHttpUrl for this host and port, with the configured
            // presentation path appended.
            args.add(PRESENTATION_URL + "=" + HttpUtils.getHttpUrl(hostname, portNumber) + presentationUrl);
            args.add(UPNP_EXPORT + "=Yes");

            String[] argsString = new String[args.size()];
            args.toArray(argsString);
            try {
                // exec starts the command directly with these arguments, without a shell; on
                // IOException the error is only logged and the field is left unchanged.
                mdnsPresentationProcess = getRuntime().exec(argsString);
            } catch (IOException ex) {
                logger.error("mDNS presenter an error occured while trying to register mDNS device", ex);
            }
        }

    }

    // registerDevice starts its process only through this method, so overriding it changes how the
    // publishing process is launched.
    protected Runtime getRuntime() {
        return Runtime.getRuntime();
    }

    /**
     * Stops the running mDNS publication process, if any.
     */
    @Override
    protected void unregisterDevice() {
        logger.debug("mDNS presenter unregister device");
        if (mdnsPresentationProcess != null) {
            // Clearing the handle after destroy lets updateDeviceRegistration and later calls see
            // that nothing is published.
            mdnsPresentationProcess.destroy();
            mdnsPresentationProcess = null;
        }
    }
}
