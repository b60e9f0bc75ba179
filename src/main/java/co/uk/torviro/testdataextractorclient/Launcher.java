package co.uk.torviro.testdataextractorclient;

import javafx.application.Application;

/**
 * Starts the desktop client from the class path.
 */
public class Launcher {

    public static void main(String[] args) {
        Application.launch(TedExApp.class, args);
    }
}
