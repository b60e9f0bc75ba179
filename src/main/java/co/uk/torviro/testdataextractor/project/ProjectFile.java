package co.uk.torviro.testdataextractor.project;

import java.io.File;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;

/**
 * Reads and writes project files with JAXB. Each call builds its own context, and failures are
 * logged, then passed to the caller, except by the deprecated load.
 */
public class ProjectFile {
    
    /**
     * Load a TestDataExtractorProject from an xml file.
     * 
     * @param projectFile - the XML file to load into a Project Instance that can be used by JAXB
     * 
     * @return a TestDataExtractorProject object loaded from the Filed passed in, or null if it could not be loaded
     * 
     * @throws JAXBException - when the file cannot be loaded, after it is logged
     */
    public TestDataExtractorProject loadExtractorProjectFile(File projectFile) throws JAXBException {
       TestDataExtractorProject projectInstance = null;
        try {
            JAXBContext jaxbContext = JAXBContext.newInstance(TestDataExtractorProject.class);

            Unmarshaller jaxbUnmarshaller = jaxbContext.createUnmarshaller();
            // The file's root element must be ExtractionProject, the only root this context is
            // built for.
            projectInstance =  (TestDataExtractorProject) jaxbUnmarshaller.unmarshal( projectFile );

            System.out.println("project details:" + projectInstance.getProjectName() +", ignoreList:" + projectInstance.getTablesToIgnore().size());
        } catch (JAXBException ex) {
            // Logged, then rethrown, so the caller still sees the failure.
            Logger.getLogger(ProjectFile.class.getName()).log(Level.SEVERE, null, ex);
            throw ex;
        }
       
       return projectInstance;
    }
    
    /**
     * Save the TestDataExtractorProject object as an XML file.
     * 
     * @param projectInstance The Project to save as an XML file 
     * @param projectFile - the location to save the XML file to
     * @throws JAXBException - when the file cannot be written, after it is logged
     */
    public void saveExtractorProjectFile(TestDataExtractorProject projectInstance, File projectFile) throws JAXBException {
        try {
           JAXBContext jaxbContext = JAXBContext.newInstance(TestDataExtractorProject.class);
           Marshaller jaxbMarshaller = jaxbContext.createMarshaller();
           
           // output pretty printed
           jaxbMarshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
           
           // The same object is written twice, first to the file and then echoed to standard
           // output. If the file write fails, the echo is skipped.
           jaxbMarshaller.marshal(projectInstance, projectFile);
           jaxbMarshaller.marshal(projectInstance, System.out);
        } catch (JAXBException ex) {
            // Logged, then rethrown, so the caller can tell that the file was not written.
            Logger.getLogger(ProjectFile.class.getName()).log(Level.SEVERE, null, ex);
            throw ex;
        }
    }
    
    /**
     * Save the ExtractionProjectInstance object as an XML file.
     * 
     * DEPRECATED - Do not use this method; use saveExtractorProjectFile with a TestDataExtractorProject instead.
     * 
     * @param projectInstance The Project to save as an XML file 
     * @param projectFile - the location to save the XML file to
     */
    @Deprecated
    public void saveExtractorProjectFile(ExtractionProjectInstance projectInstance, File projectFile) throws JAXBException {
        try {
           // This context knows only the ExtractionProjectInstance mapping, so files written here
           // are read back with loadExtractorProjectFromFile.
           JAXBContext jaxbContext = JAXBContext.newInstance(ExtractionProjectInstance.class);
           Marshaller jaxbMarshaller = jaxbContext.createMarshaller();
           
           // output pretty printed
           jaxbMarshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
           
           jaxbMarshaller.marshal(projectInstance, projectFile);
           jaxbMarshaller.marshal(projectInstance, System.out);
        } catch (JAXBException ex) {
            Logger.getLogger(ProjectFile.class.getName()).log(Level.SEVERE, null, ex);
            throw ex;
        }
    }
    
    /**
     * Load a ExtractionProjectInstance from an xml file.
     * 
     * DEPRECATED - Do not use this method; use loadExtractorProjectFile instead.
     * 
     * @param projectFile - the XML file to load into a Project Instance that can be used by JAXB
     * 
     * @return a ExtractionProjectInstance object loaded from the Filed passed in, or null if it could not be loaded
     * 
     * @throws JAXBException - declared for calling code; load failures are logged
     */
    @Deprecated
    public ExtractionProjectInstance loadExtractorProjectFromFile(File projectFile) throws JAXBException {
       ExtractionProjectInstance projectInstance = null;
        try {
            JAXBContext jaxbContext = JAXBContext.newInstance(ExtractionProjectInstance.class);

            Unmarshaller jaxbUnmarshaller = jaxbContext.createUnmarshaller();
            projectInstance =  (ExtractionProjectInstance) jaxbUnmarshaller.unmarshal( projectFile );

            // Runs only after a successful unmarshal, because an exception jumps straight to the
            // catch.
            projectInstance.initialiseAfterLoadFromFile();
            
            System.out.println("project details:" + projectInstance.getProjectDetails().getProjectName() +", Source Database List:" + projectInstance.getSourceDatabaseInstances().size());
        } catch (JAXBException ex) {
            Logger.getLogger(ProjectFile.class.getName()).log(Level.SEVERE, null, ex);
        }
       // Stays null after a logged JAXB failure, so the default target system is set up only on a
       // loaded instance.
       if (projectInstance != null) {
           projectInstance.initialiseDefaultTargetSystem();
       }
       return projectInstance;
    }
    
    /**
     * Independent of the File parameters above. No load or save method reads this field.
     */
    private File projectFile;

    public File getProjectFile() {
        return projectFile;
    }

    public void setProjectFile(File projectFile) {
        this.projectFile = projectFile;
    }
}
