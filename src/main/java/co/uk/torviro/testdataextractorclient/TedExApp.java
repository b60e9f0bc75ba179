/*
 * Loads the main window from FXML and gives the stage to its controller. It then adds the
 * stylesheet, title and icon before showing the window.
 */
package co.uk.torviro.testdataextractorclient;

import javafx.application.Application;
import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.image.Image;
import javafx.stage.Stage;

/**
 * The desktop client: opens the main window.
 */
public class TedExApp extends Application {

    @Override
    public void start(Stage stage) throws Exception {
        FXMLLoader loader = new FXMLLoader(getClass().getResource("/fxml/MainClientFXML.fxml"));
        Parent root = loader.load();
        // The controller is created by the FXML loader and exists only after load(), so setStage
        // has to follow it.
        MainClientFXMLController controller = loader.getController();
        controller.setStage(stage);
        Scene scene = new Scene(root);
        scene.getStylesheets().add("/styles/TedEx.css");
        stage.setScene(scene);
        stage.setTitle("TedEx");
        stage.getIcons().add(new Image(getClass().getResource("/images/icon.png").toString()));
        stage.show();
    }
}
