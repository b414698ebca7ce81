/*
 * Each test activates the presenter with the stubs from setUp, then checks through Mockito how
 * many times exec was called, the argument array of the last call and how many times the one
 * mocked Process was destroyed. JUnit builds a fresh instance per test, so the mocks, the
 * presenter and the properties map start clean each time.
 */
package com.welvera.osgi.fw.network.presentation.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import java.io.IOException;
import java.net.InetAddress;
import java.util.HashMap;
import java.util.Map;

import com.welvera.osgi.fw.mdns.presenter.impl.MdnsPresenter;

import org.junit.Before;
import org.junit.Test;
import org.mockito.ArgumentCaptor;
import org.osgi.framework.BundleContext;

/**
 * Drives a real MdnsPresenter through activate, modified and deactivate as SCR does; getRuntime is
 * overridden so that exec's arguments are captured instead of launching avahi-publish. The test lives
 * in the package of the lifecycle methods, which SCR calls reflectively.
 */
public class MdnsPresenterTest {

    /**
     * Every exec returns the same process mock unless a test restubs it, so destroy counts add up
     * across launches.
     */
    private final Runtime runtime = mock(Runtime.class);
    private final Process process = mock(Process.class);
    private final BundleContext context = mock(BundleContext.class);
    private final MdnsPresenter presenter = new MdnsPresenter() {
        @Override
        protected Runtime getRuntime() {
            return runtime;
        }
    };
    /**
     * One map is reused by activate and every later modified call, so entries put earlier in a
     * test stay in effect.
     */
    private final Map<String, Object> properties = new HashMap<>();
    /**
     * Read from the real local host so that the expected names match what activate reads through
     * InetAddress.
     */
    private String host;

    @Before
    public void setUp() throws Exception {
        host = InetAddress.getLocalHost().getHostName();
        when(context.getProperty("model.name")).thenReturn("M");
        when(context.getProperty("servicemodule.serialnumber")).thenReturn("123");
        when(context.getProperty("org.osgi.service.http.port")).thenReturn("8080");
        when(runtime.exec(any(String[].class))).thenReturn(process);
        properties.put("presentationUrl", "/index.html");
    }

    /**
     * Verifies exactly launches calls to exec and returns the arguments of the last one, since
     * getValue yields the most recent capture.
     */
    private String[] lastCommand(int launches) throws IOException {
        ArgumentCaptor<String[]> command = ArgumentCaptor.forClass(String[].class);
        verify(runtime, times(launches)).exec(command.capture());
        return command.getValue();
    }

    @Test
    public void activatePublishesTheDevice() throws IOException {
        presenter.activate(context, properties);

        String name = "M (" + host + ")";
        // Fields with no stubbed source are expected as the literal text null.
        assertArrayEquals(new String[] {"avahi-publish", "-s", name, "_http._tcp.", "8080",
            "device.UDN=uuid:123", "device.type=urn:schemas-welvera-com:device:txa100:1",
            "device.friendlyName=" + name, "device.manufacturer=null", "device.manufacturerURL=null",
            "device.modelDescription=null", "device.modelName=M", "device.modelNumber=null",
            "device.modelURL=null", "device.UPC=null", "device.serialNumber=123",
            "presentationURL=http://" + host + ":8080/index.html", "export=Yes"},
            lastCommand(1));
    }

    @Test
    public void modifiedRepublishesUnderTheNewNameOrWithdraws() throws IOException {
        presenter.activate(context, properties);
        // The HOSTNAME token is expected to be replaced by the host name, giving "Box " plus host
        // at index 2.
        properties.put("friendlyName", "Box HOSTNAME");
        properties.put("urn", "urn:test");
        presenter.modified(properties);

        // Republishing is expected to destroy the first process and launch a second one.
        verify(process).destroy();
        String[] command = lastCommand(2);
        assertEquals("Box " + host, command[2]);
        assertEquals("device.type=urn:test", command[6]);

        // Disabled means no relaunch, so the exec count stays at 2 and the second destroy comes
        // from the withdrawal.
        properties.put("enabled", false);
        presenter.modified(properties);
        verify(runtime, times(2)).exec(any(String[].class));
        presenter.deactivate();
        verify(process, times(2)).destroy();
    }

    @Test
    public void deactivateDestroysTheProcess() {
        presenter.activate(context, properties);
        presenter.deactivate();

        verify(process).destroy();
    }

    @Test
    public void emptyHostnameLaunchesNothing() throws IOException {
        presenter.activate(context, properties);
        // Reachable because the test shares the package of the protected field.
        presenter.hostname = "";
        presenter.modified(properties);

        verify(runtime, times(1)).exec(any(String[].class));
        presenter.deactivate();
        verify(process).destroy();
    }

    @Test
    public void failedLaunchHoldsNoProcess() throws IOException {
        presenter.activate(context, properties);
        // The only destroy comes from modified; the failed launch leaves no process for deactivate
        // to destroy.
        when(runtime.exec(any(String[].class))).thenThrow(new IOException("no avahi-publish"));
        presenter.modified(properties);
        presenter.deactivate();

        verify(process).destroy();
    }
}
