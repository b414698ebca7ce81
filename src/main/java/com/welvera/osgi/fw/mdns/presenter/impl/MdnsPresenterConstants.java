/*
 * Holds the constants shared by the mDNS presenter: placeholder tokens for the name and UUID
 * templates, configuration property keys with their labels, descriptions and defaults, bundle
 * context keys for platform details, and the key names of the key=value arguments passed to
 * avahi-publish.
 */
package com.welvera.osgi.fw.mdns.presenter.impl;

public class MdnsPresenterConstants {

    /**
     * Only static members are meant to be used; the private constructor blocks instantiation.
     */
    private MdnsPresenterConstants() {
    }

    /**
     * Tokens that registerDevice finds with replaceFirst in the friendly name template, replacing
     * HOSTNAME before PRODUCT.
     */
    public static final String HOSTNAME_FIELD = "HOSTNAME";
    public static final String PRODUCT_FIELD = "PRODUCT";

    public static final String COMPONENT_NAME = "UPnP Presenter";

    /**
     * Token replaced by the serial number inside UUID_PATTERN, giving uuid:<serial> as the
     * device.UDN value.
     */
    public static final String SERIAL_NUMBER = "SERIAL_NUMBER";

    public static final String UUID_PATTERN = "uuid:SERIAL_NUMBER";
    public static final String BASIC_SERVICE = "urn:schemas-welvera-com:service:BasicService";
    public static final String SERVICE_VERSION = "1";

    /**
     * The friendlyName, urn, enabled and presentationUrl keys are the ones MdnsPresenter declares
     * and reads from its configuration map; the labels and descriptions go into the declared
     * properties.
     */
    public static final String FRIENDLY_NAME_PROPERTY = "friendlyName";
    public static final String FRIENDLY_NAME_LABEL = "mDNS friendly name";
    public static final String FRIENDLY_NAME_DESCRIPTION = "The gateway name exposed on network by mDNS";
    /**
     * Default template PRODUCT(HOSTNAME); model M and host gw1 expand it to "M (gw1)" because
     * PRODUCT is replaced by the model plus a space.
     */
    public static final String FRIENDLY_NAME_DEFAULT_VALUE = PRODUCT_FIELD + "(" + HOSTNAME_FIELD + ")";

    public static final String ICON_PATH_PROPERTY = "iconPath";
    public static final String ICON_PATH_LABEL = "UPnP icon";
    public static final String ICON_PATH_DESCRIPTION = "The gateway icon exposed on network by UPnP";
    public static final String ICON_PATH_DEFAULT_VALUE = "";

    public static final String URN_PROPERTY = "urn";
    public static final String URN_LABEL = "UPnP unique identifier";
    public static final String URN_DESCRIPTION = "The unique identifier used to expose the gateway";
    /**
     * Published as the device.type entry when no urn is configured.
     */
    public static final String URN_DEFAULT_VALUE = "urn:schemas-welvera-com:device:txa100:1";

    public static final String ENABLED_PROPERTY = "enabled";
    public static final String ENABLED_LABEL = "UPnP presentation state";
    public static final String ENABLED_DESCRIPTION = "true the presentation is enabled, false otherwise";
    /**
     * Publication is on unless configuration sets enabled to false.
     */
    public static final boolean ENABLED_DEFAULT_VALUE = true;

    public static final String PRESENTATION_URL_PROPERTY = "presentationUrl";
    public static final String PRESENTATION_URL_LABEL = "UPnP presentation url";
    public static final String PRESENTATION_URL_DESCRIPTION = "The software main page url";
    public static final String PRESENTATION_URL_DEFAULT_VALUE = "";

    /**
     * Keys read through the bundle context for platform details; each value is placed into its
     * published entry unchanged.
     */
    public static final String MANUFACTURER_PROPERTY = "manufacturer.name";
    public static final String MANUFACTURER_URL_PROPERTY = "manufacturer.url";
    public static final String MODEL_PROPERTY = "model.name";
    public static final String MODEL_VERSION_PROPERTY = "com.welvera.application.version";
    public static final String MODEL_URL_PROPERTY = "model.url";
    public static final String MODEL_DESCRIPTION_PROPERTY = "model.description";
    public static final String PRODUCT_CODE_PROPERTY = "servicemodule.productcode";

    public static final String DEVICE_CATEGORY = "mDNS";

    /**
     * Key names of the key=value arguments passed to avahi-publish; registerDevice gives export
     * the fixed value Yes.
     */
    public static final String UPNP_EXPORT = "export";
    public static final String UDN = "device.UDN";
    /**
     * Same key text as UDN.
     */
    public static final String ID = "device.UDN";
    public static final String TYPE = "device.type";
    public static final String MANUFACTURER = "device.manufacturer";
    public static final String MODEL_NAME = "device.modelName";
    public static final String FRIENDLY_NAME = "device.friendlyName";
    public static final String MANUFACTURER_URL = "device.manufacturerURL";
    public static final String MODEL_DESCRIPTION = "device.modelDescription";
    public static final String MODEL_NUMBER = "device.modelNumber";
    public static final String MODEL_URL = "device.modelURL";
    public static final String MDNS_SERIAL_NUMBER = "device.serialNumber";
    public static final String UPC = "device.UPC";
    public static final String PRESENTATION_URL = "presentationURL";
    public static final String PARENT_UDN = "device.parentUDN";
    public static final String CHILDREN_UDN = "device.childrenUDN";
}
