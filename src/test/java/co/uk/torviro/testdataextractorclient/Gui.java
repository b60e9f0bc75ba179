package co.uk.torviro.testdataextractorclient;

import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import javafx.application.Platform;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.DialogPane;
import javafx.scene.control.Label;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuBar;
import javafx.scene.control.MenuItem;
import javafx.scene.control.ComboBox;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.Tab;
import javafx.scene.layout.AnchorPane;
import java.util.List;
import co.uk.torviro.testdataextractorclient.controls.SimpleGraphDisplay.Cell;
import javafx.scene.control.TabPane;
import javafx.scene.control.TableRow;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.scene.control.TreeCell;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeView;
import javafx.scene.input.ContextMenuEvent;
import co.uk.torviro.testdataextractorclient.controls.dto.ProjectDatabaseDetail;
import javafx.stage.Stage;
import javafx.stage.Window;

/**
 * Drives the client's main window, as TedExApp builds it, from a test thread.
 */
public final class Gui {

    private static boolean started;
    public static Stage stage;

    private Gui() {
    }

    /** Opens a new main window. */
    public static void start() throws Exception {
        if (!started) {
            Platform.startup(() -> { });
            Platform.setImplicitExit(false);
            started = true;
        }
        stage = call(() -> {
            Stage s = new Stage();
            new TedExApp().start(s);
            return s;
        });
    }

    /** Closes every window. */
    public static void stop() throws Exception {
        run(() -> Window.getWindows().stream().toList().forEach(Window::hide));
    }

    public static <T> T call(Callable<T> action) throws Exception {
        CompletableFuture<T> result = new CompletableFuture<>();
        Platform.runLater(() -> {
            try {
                result.complete(action.call());
            } catch (Throwable t) {
                result.completeExceptionally(t);
            }
        });
        return result.get(20, TimeUnit.SECONDS);
    }

    public static void run(Runnable action) throws Exception {
        call(() -> {
            action.run();
            return null;
        });
    }

    /** Waits, up to 20 seconds, until the condition, read on the JavaFX thread, holds. */
    public static void waitUntil(BooleanSupplier condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!call(condition::getAsBoolean)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("Timed out waiting");
            }
            Thread.sleep(100);
        }
    }

    /** Chooses a menu item of the main window; a dialog it opens is left showing. */
    public static void choose(String menuItemId) throws Exception {
        MenuItem item = call(() -> findItem(menuItemId));
        Platform.runLater(item::fire);
    }

    public static MenuItem findItem(String id) {
        MenuBar bar = (MenuBar) stage.getScene().lookup(".menu-bar");
        for (Menu menu : bar.getMenus()) {
            MenuItem found = findItem(menu, id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static MenuItem findItem(MenuItem item, String id) {
        if (id.equals(item.getId()) || id.equals(item.getText())) {
            return item;
        }
        if (item instanceof Menu menu) {
            for (MenuItem child : menu.getItems()) {
                MenuItem found = findItem(child, id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits for the showing window with the title and returns its content. */
    public static Parent window(String title) throws Exception {
        waitUntil(() -> find(title) != null);
        return call(() -> find(title).getScene().getRoot());
    }

    private static Stage find(String title) {
        return (Stage) Window.getWindows().stream()
                .filter(w -> w instanceof Stage s && s.isShowing() && title.equals(s.getTitle()))
                .findFirst().orElse(null);
    }

    /** Presses a dialog's button; a dialog it opens is left showing. */
    public static void press(Parent dialog, ButtonType button) throws Exception {
        Button b = call(() -> (Button) ((DialogPane) dialog).lookupButton(button));
        Platform.runLater(b::fire);
    }

    @SuppressWarnings("unchecked")
    public static <T extends Node> T node(Parent root, String id) throws Exception {
        return call(() -> (T) root.lookup("#" + id));
    }

    public static String label(String id) throws Exception {
        return call(() -> ((Label) stage.getScene().lookup("#" + id)).getText());
    }

    public static void waitForLabel(String id, String text) throws Exception {
        waitUntil(() -> text.equals(((Label) stage.getScene().lookup("#" + id)).getText()));
    }

    /** Adds a source of the type and path through Project > Database Sources, and waits for its schema list. */
    public static void addSource(String typeName, String file) throws Exception {
        addSource(typeName, config -> ((TextField) config.lookup("#txtDirectoryName")).setText(file));
    }

    /** Adds a source of the type, its other fields set by fill, and waits for its schema list. */
    public static void addSource(String typeName, Consumer<Parent> fill) throws Exception {
        choose("onAppProjectDBSources");
        Parent list = window("Project Databases");
        Button add = node(list, "buttonAdd");
        Platform.runLater(add::fire);
        Parent config = window("Database Configuration");
        ComboBox<String> type = node(config, "cboDatabaseType");
        run(() -> {
            type.setValue(typeName);
            fill.accept(config);
        });
        press(config, ButtonType.OK);
        waitUntil(() -> ((TableView<?>) list.lookup("#databaseDetailsTable")).getItems().size() > 0);
        press(list, ButtonType.FINISH);
        waitUntil(() -> schemaTree().getRoot().getChildren().size() > 0);
    }

    /** Chooses an item of the context menu of a row of the Project Databases list. */
    public static void sourceMenu(Parent list, int row, String menuText) throws Exception {
        waitUntil(() -> list.lookupAll(".table-row-cell").stream().anyMatch(r -> ((TableRow<?>) r).getItem() != null));
        MenuItem item = call(() -> list.lookupAll(".table-row-cell").stream().map(r -> (TableRow<?>) r)
                .filter(r -> r.getItem() != null && r.getIndex() == row).findFirst().get()
                .getContextMenu().getItems().stream().filter(i -> menuText.equals(i.getText())).findFirst().get());
        Platform.runLater(item::fire);
    }

    @SuppressWarnings("unchecked")
    public static TreeView<Object> schemaTree() {
        return (TreeView<Object>) stage.getScene().lookup("#schemaTreeView");
    }

    @SuppressWarnings("unchecked")
    public static ComboBox<ProjectDatabaseDetail> picker() {
        return (ComboBox<ProjectDatabaseDetail>) stage.getScene().lookup("#cmboDatabaseInstancePicker");
    }

    /** Chooses a context menu item of the browser's row showing the schema or table name. */
    public static void browserMenu(String name, String menuText) throws Exception {
        MenuItem item = browserMenuItem(name, menuText);
        Platform.runLater(item::fire);
    }

    /** The context menu item of the browser's row showing the name, ready to fire. */
    public static MenuItem browserMenuItem(String name, String menuText) throws Exception {
        waitUntil(() -> browserCell(name) != null);
        return call(() -> {
            TreeCell<?> cell = browserCell(name);
            cell.fireEvent(new ContextMenuEvent(ContextMenuEvent.CONTEXT_MENU_REQUESTED, 0, 0, 0, 0, false, null));
            return cell.getContextMenu().getItems().stream().filter(i -> menuText.equals(i.getText())).findFirst().get();
        });
    }

    static TreeCell<?> browserCell(String name) {
        for (TreeItem<Object> schema : schemaTree().getRoot().getChildren()) {
            schema.setExpanded(true);
        }
        schemaTree().layout();
        return (TreeCell<?>) schemaTree().lookupAll(".tree-cell").stream()
                .filter(n -> n instanceof TreeCell<?> c && !c.isEmpty() && name.equals(c.getText()))
                .findFirst().orElse(null);
    }

    /** Adds a SQLite source, lists the tables of main and makes the table the starting table. */
    public static void startFrom(String file, String table) throws Exception {
        addSource("SQLite", file);
        browserMenu("main", "Refresh Tables");
        browserMenu(table, "Set starting table");
    }

    /** Runs Project > Analyse with the stop pattern and waits for the schema's graph tab. */
    public static void analyse(String stopAt, String schema) throws Exception {
        choose("onAppProjectAnalyse");
        Parent dialog = window("Analysis Options");
        TextField stop = node(dialog, "txtStopAtTableName");
        run(() -> stop.setText(stopAt));
        press(dialog, ButtonType.FINISH);
        waitUntil(() -> graphTabs().getTabs().stream().anyMatch(t -> schema.equals(t.getText())));
    }

    /** Types the path into the file chooser with the title, once it shows, and accepts it. */
    public static void chooseFile(String title, String path) throws Exception {
        Process p = new ProcessBuilder("xdotool", "search", "--sync", "--name", title,
                "windowfocus", "--sync", "key", "ctrl+l", "ctrl+a", "type", "--delay", "20", path)
                .inheritIO().start();
        if (!p.waitFor(20, TimeUnit.SECONDS) || p.exitValue() != 0) {
            p.destroy();
            throw new AssertionError("No file chooser " + title);
        }
        Thread.sleep(300);
        new ProcessBuilder("xdotool", "key", "Return").inheritIO().start().waitFor(10, TimeUnit.SECONDS);
    }

    /** The cells and edges drawn in the graph tab of the schema. */
    public static List<Node> graph(String schema) {
        Tab tab = graphTabs().getTabs().stream().filter(t -> schema.equals(t.getText())).findFirst().get();
        ScrollPane scroll = (ScrollPane) ((AnchorPane) tab.getContent()).getChildren().get(0);
        return ((Parent) ((Parent) scroll.getContent()).getChildrenUnmodifiable().get(0)).getChildrenUnmodifiable();
    }

    public static Cell cell(String schema, String table) {
        return (Cell) graph(schema).stream().filter(n -> n instanceof Cell c && table.equals(c.getCellId())).findFirst().get();
    }

    /** Chooses an item of the context menu of the graph cell. */
    public static void cellMenu(String schema, String table, String menuText) throws Exception {
        run(() -> cell(schema, table).fireEvent(new ContextMenuEvent(ContextMenuEvent.CONTEXT_MENU_REQUESTED, 0, 0, 0, 0, false, null)));
        waitUntil(() -> Window.getWindows().stream().anyMatch(w -> w instanceof ContextMenu && w.isShowing()));
        MenuItem item = call(() -> Window.getWindows().stream().filter(w -> w instanceof ContextMenu && w.isShowing())
                .flatMap(w -> ((ContextMenu) w).getItems().stream()).filter(i -> menuText.equals(i.getText())).findFirst().get());
        Platform.runLater(() -> {
            item.getParentPopup().hide();
            item.fire();
        });
    }

    public static TabPane graphTabs() {
        return (TabPane) stage.getScene().lookup("#DbGraphTabPane");
    }
}
