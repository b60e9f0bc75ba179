/*
 * Copies a project's name, description and creator into a ProjectDetails. The private constructor
 * leaves the static method as the only way in.
 */
package co.uk.torviro.testdataextractorclient.converters;

import co.uk.torviro.testdataextractor.project.TestDataExtractorProject;
import co.uk.torviro.testdataextractorclient.controls.dto.ProjectDetails;

public class ProjectDetailsConverter {

    private ProjectDetailsConverter() {
    }

    public static ProjectDetails convertToProjectDetails(TestDataExtractorProject project) {
        return new ProjectDetails(project.getProjectName(), project.getProjectDescription(), project.getCreatedBy());
    }
}
