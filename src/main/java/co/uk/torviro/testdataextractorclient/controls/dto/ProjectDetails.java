package co.uk.torviro.testdataextractorclient.controls.dto;

/**
 * The project's name, description and creator, as the project details dialog edits them.
 */
public class ProjectDetails {
    private String name;
    private String description;
    private String createdBy;

    public ProjectDetails(String name, String description, String createdBy) {
        this.name = name;
        this.description = description;
        this.createdBy = createdBy;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getCreatedBy() {
        return createdBy;
    }
}
