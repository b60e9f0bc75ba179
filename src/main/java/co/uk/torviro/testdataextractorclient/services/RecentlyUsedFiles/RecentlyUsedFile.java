/*
 * Holds one recent-file entry, the file's name and its path, as a JAXB bean whose getters map to
 * the FileName and FullPath XML elements.
 */
package co.uk.torviro.testdataextractorclient.services.RecentlyUsedFiles;

import java.io.File;

import javax.xml.bind.annotation.XmlElement;

public class RecentlyUsedFile {
    String recentFileName;
    String fullPath;
            
    /**
     * The no-argument constructor lets JAXB create entries while unmarshalling.
     */
    public RecentlyUsedFile() {}  
    
    public RecentlyUsedFile(File recentFile)
    {
        // getName keeps only the last path segment, while getPath keeps the path as given,
        // relative or absolute.
        this.recentFileName = recentFile.getName();
        this.fullPath = recentFile.getPath();
    }
    
    @XmlElement(name = "FileName")
    public String getFileName(){
        return recentFileName;
    }
    public void setFileName(String fileName){
        this.recentFileName = fileName;
    }
    
    @XmlElement(name = "FullPath")
    public String getFullPath(){
        return fullPath;
    }
    public void setFullPath(String fullPath){
        this.fullPath = fullPath;
    }
}
