/*
 * Keeps the list of recent project files in user preferences and mirrors it as the items of a
 * given menu. Construction loads the stored XML list and builds the menu. addFile moves or inserts
 * a file at the front and rebuilds the menu, while writing to preferences happens only when
 * saveRecentlyUsedFileList is called. Choosing a menu item turns its stored path back into a File
 * and passes it to the OpenProjectFileCall.
 */
package co.uk.torviro.testdataextractorclient.services.RecentlyUsedFiles;

import co.uk.torviro.testdataextractorclient.MainClientFXMLController;

import java.io.File;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.prefs.Preferences;

import javafx.event.ActionEvent;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuItem;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.sax.SAXSource;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class RecentlyUsedFileService {

    /**
     * Starts empty so the menu can still be built when nothing is stored or loading fails.
     */
    private RecentlyUsedFileList fileList = new RecentlyUsedFileList();
    private final OpenProjectFileCall openProjectFileCall;
    private final Menu recentMenu;
    private final Preferences rufPrefs;

    public RecentlyUsedFileService(OpenProjectFileCall openProjectFileCall, Menu recentMenu) {
        this.recentMenu = recentMenu;
        this.openProjectFileCall = openProjectFileCall;
        // The preference node is keyed by the main controller's package, and the list is stored
        // under the RUFList key.
        this.rufPrefs = Preferences.userNodeForPackage(MainClientFXMLController.class);
        loadRecentlyUsedFileList();
        createMenuItems();
    }

    public final void loadRecentlyUsedFileList() {

        // With the empty default on first run, unmarshalling throws; the exception is logged and
        // the empty list is kept.
        String storedList = rufPrefs.get("RUFList", "");

        try {
            JAXBContext context = JAXBContext.newInstance(RecentlyUsedFileList.class);
            Unmarshaller um = context.createUnmarshaller();
            StringReader source = new StringReader(storedList);

            // Parse without resolving external entities or DTDs
            SAXParserFactory spf = SAXParserFactory.newInstance();
            spf.setNamespaceAware(true);
            spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            spf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            SAXSource xmlSource = new SAXSource(spf.newSAXParser().getXMLReader(), new InputSource(source));

            // Passing a SAXSource makes JAXB parse with the reader configured above instead of its
            // own default parser.
            RecentlyUsedFileList loadedList = (RecentlyUsedFileList) um.unmarshal(xmlSource);

            if (loadedList != null) {
                fileList = loadedList;
            }
        } catch (JAXBException | ParserConfigurationException | SAXException ex) {
            Logger.getLogger(RecentlyUsedFileService.class.getName()).log(Level.SEVERE, null, ex);
        }

    }

    public void saveRecentlyUsedFileList() {

        try {
            JAXBContext context = JAXBContext.newInstance(RecentlyUsedFileList.class);
            Marshaller m = context.createMarshaller();
            // Formatting only makes the stored value readable; loading does not depend on it.
            m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
            StringWriter sw = new StringWriter();
            m.marshal(fileList, sw);

            rufPrefs.put("RUFList", sw.toString());

        } catch (JAXBException ex) {
            Logger.getLogger(RecentlyUsedFileService.class.getName()).log(Level.SEVERE, null, ex);
        }

    }

    public void addFile(File file) {
        // An existing match is removed first, so the file moves to the front instead of appearing
        // twice.
        if (fileList.fileExistsInList(file)) {
            fileList.removeFile(file);
            fileList.addFirst(file);
        } else {
            fileList.addFirst(file);
        }
        // The menu is rebuilt from the list each time; the preference store is not updated here.
        createMenuItems();
    }

    public final void createMenuItems() {

        // Clearing first keeps the menu in the same order as the list, with the newest file at the
        // top.
        recentMenu.getItems().clear();

        fileList.getRecentlyUsedFiles().forEach((ruf) -> {
            MenuItem mi = new MenuItem(ruf.getFileName());
            // The entry is kept as user data so the click handler can recover the full path,
            // because the label shows only the file name.
            mi.setUserData(ruf);
            mi.setOnAction(event -> onAppFileOpenRecent(event));
            recentMenu.getItems().add(mi);
        });
    }

    public void onAppFileOpenRecent(ActionEvent event) {
        MenuItem source = (MenuItem) event.getSource();
        Object userObject = source.getUserData();
        // Items whose user data is not a RecentlyUsedFile are ignored, and nothing is opened when
        // no callback was supplied.
        if (userObject instanceof RecentlyUsedFile) {
            RecentlyUsedFile ruf = (RecentlyUsedFile) userObject;
            File file = new File(ruf.getFullPath());
            if (openProjectFileCall != null) {
                openProjectFileCall.callOpenProjectFile(file);
            }
        }
    }

}
