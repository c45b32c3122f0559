/*
 * Creates the two halves of the principals XML format shown below, written and read with JDOM. The
 * exporter collects BasicBrabeLiaPrincipal objects and, on export, writes groups before users,
 * each with its name, password and MemberOf children. The importer parses the whole file when
 * created and splits the root's children into groups and users, rebuilding principals from the
 * same attributes. A principal holding a digest is written with PasswordDigest, otherwise with a
 * plain Password if it has one.
 */
package com.brabelia.platform.security.membership.spi.xml;

import com.brabelia.platform.security.api.BrabeLiaPrincipal;
import com.brabelia.platform.security.membership.BasicBrabeLiaPrincipal;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Set;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 * Makes the exporter and importer of the principals XML file:
 * <pre>
 * &lt;Principals CreatedBy="..." Created="..."&gt;
 *   &lt;Group Name="admins"&gt;&lt;MemberOf Name="staff"/&gt;&lt;/Group&gt;
 *   &lt;User Name="alice" PasswordDigest="base64 of the stored digest"&gt;&lt;MemberOf Name="admins"/&gt;&lt;/User&gt;
 *   &lt;User Name="bob" Password="a plain password"/&gt;
 * &lt;/Principals&gt;
 * </pre>
 */
public class PrincipalParserFactory {

    /**
     * Element and attribute names shared by the exporter and importer, so both sides agree on the
     * format.
     */
    static final String PRINCIPALS = "Principals"; //$NON-NLS-1$
    static final String USER = "User"; //$NON-NLS-1$
    static final String GROUP = "Group"; //$NON-NLS-1$
    static final String MEMBER_OF = "MemberOf"; //$NON-NLS-1$
    static final String NAME = "Name"; //$NON-NLS-1$
    static final String PASSWORD = "Password"; //$NON-NLS-1$
    static final String PASSWORD_DIGEST = "PasswordDigest"; //$NON-NLS-1$

    public IPrincipalParserExporter createExporter() {
        return new Exporter();
    }

    /**
     * The file is parsed here, so a missing or malformed file fails this call and the getters only
     * return what was read.
     */
    public IPrincipalParserImporter createImporter(String fileName) throws Exception {
        return new Importer(new SAXBuilder().build(new File(fileName)).getRootElement());
    }

    static class Exporter implements IPrincipalParserExporter {
        private final List principals = new ArrayList();

        public void init(Properties props) {
            // Clearing makes each export start from nothing; principals added afterwards
            // accumulate until the next init.
            principals.clear();
        }

        public void addPrincipals(Set set) {
            principals.addAll(set);
        }

        public void export(String fileName, String createdBy) throws Exception {
            Element root = new Element(PRINCIPALS);
            root.setAttribute("CreatedBy", createdBy); //$NON-NLS-1$
            // Created is Date.toString in the local time zone; the importer does not read it.
            root.setAttribute("Created", new Date().toString()); //$NON-NLS-1$
            // groups first, so an importer meets each group before its members
            for (int pass = BrabeLiaPrincipal.TYPE_GROUP; pass >= BrabeLiaPrincipal.TYPE_USER; pass--) {
                Iterator it = principals.iterator();
                while (it.hasNext()) {
                    BasicBrabeLiaPrincipal p = (BasicBrabeLiaPrincipal) it.next();
                    if (p.getType() == pass) {
                        root.addContent(toElement(p));
                    }
                }
            }
            // FileOutputStream replaces any existing file, and the stream is closed even if
            // writing fails.
            OutputStream out = new FileOutputStream(fileName);
            try {
                new XMLOutputter(Format.getPrettyFormat()).output(new Document(root), out);
            } finally {
                out.close();
            }
        }

        private Element toElement(BasicBrabeLiaPrincipal p) {
            Element e = new Element(p.getType() == BrabeLiaPrincipal.TYPE_GROUP ? GROUP : USER);
            e.setAttribute(NAME, p.getName());
            // A digest wins over a plain password; with neither, the element carries no password
            // attribute.
            if (p.getPasswordDigest() != null) {
                e.setAttribute(PASSWORD_DIGEST, Base64.getEncoder().encodeToString(p.getPasswordDigest()));
            } else if (p.getPassword() != null) {
                e.setAttribute(PASSWORD, new String(p.getPassword()));
            }
            Iterator it = p.getGroupNames().iterator();
            while (it.hasNext()) {
                e.addContent(new Element(MEMBER_OF).setAttribute(NAME, (String) it.next()));
            }
            return e;
        }
    }

    static class Importer implements IPrincipalParserImporter {
        private final Collection groups;
        private final Collection users;

        Importer(Element root) {
            // Only direct children of the root are read, by element name, so groups and users are
            // separated whatever their order in the file, and other elements are ignored.
            groups = read(root.getChildren(GROUP), BrabeLiaPrincipal.TYPE_GROUP);
            users = read(root.getChildren(USER), BrabeLiaPrincipal.TYPE_USER);
        }

        public Collection getGroups() {
            return groups;
        }

        public Collection getUsers() {
            return users;
        }

        private static Collection read(List elements, int type) {
            Collection result = new ArrayList();
            Iterator it = elements.iterator();
            while (it.hasNext()) {
                Element e = (Element) it.next();
                String name = e.getAttributeValue(NAME);
                // A missing or empty Name aborts the whole import with an
                // IllegalArgumentException.
                if (name == null || name.length() == 0) {
                    throw new IllegalArgumentException("A " + e.getName() + " element has no " + NAME + " attribute"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                }
                BasicBrabeLiaPrincipal p = new BasicBrabeLiaPrincipal(name, type);
                String digest = e.getAttributeValue(PASSWORD_DIGEST);
                if (digest != null) {
                    // A value that is not Base64 makes the decoder throw IllegalArgumentException;
                    // if both attributes are present the principal gets both a digest and a
                    // password.
                    p.setPasswordDigest(Base64.getDecoder().decode(digest));
                }
                String password = e.getAttributeValue(PASSWORD);
                if (password != null) {
                    p.setPassword(password.toCharArray());
                }
                Iterator members = e.getChildren(MEMBER_OF).iterator();
                while (members.hasNext()) {
                    // MemberOf names are added in document order to the collection getGroupNames
                    // returns.
                    p.getGroupNames().add(((Element) members.next()).getAttributeValue(NAME));
                }
                result.add(p);
            }
            return result;
        }
    }
}
