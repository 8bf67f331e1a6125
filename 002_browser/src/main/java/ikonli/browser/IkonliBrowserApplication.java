package ikonli.browser;

import java.io.IOException;

import javafx.application.Application;
import javafx.fxml.FXMLLoader;
import javafx.scene.Scene;
import javafx.stage.Stage;

/**
 * JavaFX entry point that loads the browser view, whose controller is IkonliBrowserController.
 */
public class IkonliBrowserApplication extends Application {

    public static void main(String[] args) {
        launch(args);
    }

    @Override
    public void start(Stage stage) throws IOException {
        stage.setScene(new Scene(FXMLLoader.load(getClass().getResource("IkonliBrowser.fxml"))));
        stage.setTitle("Ikonli Browser");
        stage.show();
    }
}
