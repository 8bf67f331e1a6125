/*
 * Launches the JavaFX desktop window. The main view is loaded from an FXML resource and styled
 * with the theme stylesheet. The window is then shown maximized, with logo icons in several sizes.
 * JavaFX calls start on its application thread after launch, so all of the scene setup runs there.
 */
package ikonli.iconfinder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javafx.application.Application;
import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.image.Image;
import javafx.stage.Stage;

public class IkonliIconFinderApplication extends Application
{
    private static final String MAIN_VIEW_FXML_FILE_PATH = 
            "/ikonli/iconfinder/ui/main/MainView.fxml";

    private static final String THEME_PATH = "/theme.css";
    
    private static final String APPLICATION_TITLE = "Ikonli Icon Finder";

    public static void main( String[] args ) {
        launch( args );
    }

    @Override
    public void start( Stage stage ) throws IOException {
        FXMLLoader loader = new FXMLLoader();
        loader.setLocation( getClass().getResource( MAIN_VIEW_FXML_FILE_PATH ) );

        Scene scene = new Scene( loader.<Parent>load() );
        // The stylesheet is added at scene level, so it applies to every node of the loaded view.
        scene.getStylesheets().add( getClass().getResource( THEME_PATH ).toExternalForm() );
        
        stage.setScene( scene );
        stage.setTitle( APPLICATION_TITLE );
        stage.setMaximized( true );
        stage.getIcons().addAll( getIconImages() );
        stage.show();
    }
    
    /**
     * Seven sizes from 256 down to 16 pixels let the window system pick the closest match for each
     * place it shows an icon. Paths without a scheme are resolved against the classpath.
     */
    private List<Image> getIconImages() {
        List<Image> images = new ArrayList<>();
        
        images.add( new Image( "/256px-Logo.png" ) );
        images.add( new Image( "/128px-Logo.png" ) );
        images.add( new Image( "/96px-Logo.png" ) );
        images.add( new Image( "/64px-Logo.png" ) );
        images.add( new Image( "/48px-Logo.png" ) );
        images.add( new Image( "/32px-Logo.png" ) );
        images.add( new Image( "/16px-Logo.png" ) );
        
        return images;
    }
}
