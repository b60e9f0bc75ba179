/*
 * Shows one table's quick query. The constructor titles the dialog with schema.table and primes a
 * QuickTableQueryDisplay with the table. The caller later passes result rows to
 * updateQueryResults, which forwards them to the same display whose table view is the dialog
 * content.
 */
package co.uk.torviro.testdataextractorclient.dialogs;

import co.uk.torviro.testdataextractor.databaseModels.DbTable;
import co.uk.torviro.testdataextractorclient.controls.QuickTableQueryDisplay;

import javafx.collections.ObservableList;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;
import javafx.scene.image.Image;
import javafx.stage.Stage;

public class QuickTableQueryDisplayDialog extends Dialog<ButtonType> {

  private QuickTableQueryDisplay queryDisplay;

  public QuickTableQueryDisplayDialog(DbTable table) {
    this.setResizable(true);

    queryDisplay = new QuickTableQueryDisplay();
    // Only the display's table view is placed in the dialog, not the display object itself.
    this.getDialogPane().setContent(queryDisplay.getTableView());
    final Stage stage = (Stage) this.getDialogPane().getScene().getWindow();
    stage.getIcons().add(new Image(this.getClass().getResource("/images/icon.png").toString()));
    this.setHeaderText("Table Query : " + table.getSchemaName() + "." + table.getTableName());
    this.setTitle("Table Query" + table.getSchemaName() + "." + table.getTableName());
    this.getDialogPane().getButtonTypes().addAll(ButtonType.FINISH);

    if (table != null) {
      // Table details are set here; rows arrive later through updateQueryResults.
      queryDisplay.quickQueryUpdateDetails(table, null);
    }
  }

  public void updateQueryResults(ObservableList<ObservableList> queryResultData) {
    queryDisplay.quickQueryResults(queryResultData);
  }

}
