package co.uk.torviro.testdataextractorclient.controls;

import co.uk.torviro.testdataextractor.databaseModels.DbTable;

import javafx.beans.property.SimpleStringProperty;
import javafx.collections.ObservableList;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;

/**
 * Shows the rows of a quick table query: a column per table column, each row's values as text in
 * column order.
 */
public class QuickTableQueryDisplay {

    private final TableView<ObservableList> tableView = new TableView<>();

    public TableView<ObservableList> getTableView() {
        return tableView;
    }

    /**
     * Builds the columns of the table, and shows the rows when there are any yet.
     */
    public void quickQueryUpdateDetails(DbTable table, ObservableList<ObservableList> rows) {
        tableView.getColumns().clear();
        int i = 0;
        for (var column : table.getColumns()) {
            final int index = i++;
            TableColumn<ObservableList, String> tableColumn = new TableColumn<>(column.getColumnName());
            tableColumn.setCellValueFactory(row -> new SimpleStringProperty((String) row.getValue().get(index)));
            tableView.getColumns().add(tableColumn);
        }
        if (rows != null) {
            quickQueryResults(rows);
        }
    }

    public void quickQueryResults(ObservableList<ObservableList> rows) {
        tableView.setItems(rows);
    }
}
