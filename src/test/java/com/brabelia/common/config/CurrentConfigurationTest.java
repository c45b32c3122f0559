/*
 * Checks that CurrentConfiguration, once a properties file is named through a system property,
 * sorts flat keys by prefix into service definitions, resource properties, connector bindings and
 * component-type defaults. The test writes a temporary file and reads one property before naming
 * the file. It then sets the property and calls reset before any lookup that should see the file.
 * The @After method undoes both, because the configuration is static state seen by every later
 * test in the same JVM.
 */
package com.brabelia.common.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.brabelia.common.config.api.Configuration;
import com.brabelia.common.config.api.ConnectorBinding;
import com.brabelia.common.config.api.ServiceComponentDefn;

import java.io.File;
import java.io.FileWriter;
import java.util.Arrays;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;

public class CurrentConfigurationTest {

    @After
    public void forget() {
        System.clearProperty(CurrentConfiguration.CONFIG_FILE_PROPERTY);
        // The property is cleared before the reset, so the reset leaves no file named for the next
        // test.
        CurrentConfiguration.reset();
    }

    @Test
    public void keysAreSortedIntoTheirSections() throws Exception {
        File file = File.createTempFile("config", ".properties"); //$NON-NLS-1$ //$NON-NLS-2$
        file.deleteOnExit();
        FileWriter writer = new FileWriter(file);
        writer.write("brabelia.installationDir=/opt/b/\n" //$NON-NLS-1$
            + "service.B.ServiceClassName=x.B\nservice.B.a.b=1\nservice.A.ServiceType=T\n" //$NON-NLS-1$
            + "resource.B.url=jdbc:h2:mem:b\n" //$NON-NLS-1$
            + "binding.Metadata\\ Repository\\ Connector.ComponentType=JDBC\nbinding.Metadata\\ Repository\\ Connector.User=u\n" //$NON-NLS-1$
            + "componenttype.JDBC.User=default\n"); //$NON-NLS-1$
        writer.close();
        // This read comes before the property is set, so it also shows that a lookup with no file
        // named returns null rather than failing.
        assertNull(CurrentConfiguration.getProperty("brabelia.installationDir")); // no file named: a client //$NON-NLS-1$
        System.setProperty(CurrentConfiguration.CONFIG_FILE_PROPERTY, file.getPath());
        // The test relies on this reset to make the following lookups read the file just named.
        CurrentConfiguration.reset();

        assertEquals("/opt/b/", CurrentConfiguration.getProperty("brabelia.installationDir")); //$NON-NLS-1$ //$NON-NLS-2$
        Configuration config = CurrentConfiguration.getConfiguration();
        // Both sides are wrapped as lists so that order counts: service B comes first in the file,
        // but the names are expected sorted as A, B.
        assertEquals(new ArrayList(Arrays.asList("A", "B")), new ArrayList(config.getServiceComponentDefnNames())); //$NON-NLS-1$ //$NON-NLS-2$
        ServiceComponentDefn b = config.getServiceComponentDefn("B"); //$NON-NLS-1$
        assertEquals("x.B", b.getServiceClassName()); //$NON-NLS-1$
        // Only the part after "service.B." stays as the property key, so "service.B.a.b" is read
        // as "a.b".
        assertEquals("1", b.getProperties().getProperty("a.b")); //$NON-NLS-1$ //$NON-NLS-2$
        // The file gives B no ServiceType key, and the test expects the service name "B" in its
        // place.
        assertEquals("B", b.getServiceType()); //$NON-NLS-1$
        assertEquals("T", config.getServiceComponentDefn("A").getServiceType()); //$NON-NLS-1$ //$NON-NLS-2$
        assertNull(config.getServiceComponentDefn("C")); //$NON-NLS-1$
        assertEquals("jdbc:h2:mem:b", CurrentConfiguration.getResourceProperties("B").getProperty("url")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        ConnectorBinding binding = config.getConnectorBinding("Metadata Repository Connector"); //$NON-NLS-1$
        assertEquals("u", binding.getProperties().getProperty("User")); //$NON-NLS-1$ //$NON-NLS-2$
        // The default comes from the componenttype.JDBC.* keys and is found through the binding's
        // component type, while the binding's own "u" stays separate.
        assertEquals("default", CurrentConfiguration.getConfigurationModel().getDefaultPropertyValues(binding.getComponentTypeID()).getProperty("User")); //$NON-NLS-1$ //$NON-NLS-2$
    }
}
