package co.uk.torviro.testdataextractorclient.converters;

import co.uk.torviro.testdataextractor.obfuscate.SequenceTypeConfiguration.TableColumnNameObfuscationSequence;
import co.uk.torviro.testdataextractor.obfuscate.SimpleSchemaTableColumnName;
import co.uk.torviro.testdataextractorclient.controls.dto.ObfuscationTableSequenceDetail;
import co.uk.torviro.testdataextractorclient.controls.dto.SchemaTableColumnDetail;

import java.util.ArrayList;

public class ObfuscationTableSequenceDetailConvertor {

  /**
   * A private constructor leaves only the static methods.
   */
  private ObfuscationTableSequenceDetailConvertor() {
  }

  public static ArrayList<ObfuscationTableSequenceDetail> toArray(ArrayList<TableColumnNameObfuscationSequence> obfuscationSequenceList) {
    ArrayList<ObfuscationTableSequenceDetail> list = new ArrayList<>();
    for (TableColumnNameObfuscationSequence seq : obfuscationSequenceList) {
      list.add(new ObfuscationTableSequenceDetail(
        new SchemaTableColumnDetail(seq.schemaName, seq.tableName, seq.columnName),
        seq.obfuscationSequenceName,
        seq.sequenceStartingValue
      ));
    }

    return list;
  }

  public static ArrayList<TableColumnNameObfuscationSequence> fromArray(ArrayList<ObfuscationTableSequenceDetail> newSequenceDetails) {
    ArrayList<TableColumnNameObfuscationSequence> list = new ArrayList<>();
    for (ObfuscationTableSequenceDetail seqDet : newSequenceDetails) {
      TableColumnNameObfuscationSequence seq = new TableColumnNameObfuscationSequence();
      seq.obfuscationSequenceName = seqDet.getSequenceType();
      seq.sequenceStartingValue = seqDet.getSequenceStartValue();

      // The names are stored twice: once in columnNameDetails and again in the flat fields.
      // toArray reads the flat fields, so both must be set for a round trip to give back the same
      // rows.
      SimpleSchemaTableColumnName ssTC = new SimpleSchemaTableColumnName(seqDet.getTableColumn().schemaName,
        seqDet.getTableColumn().tableName,
        seqDet.getTableColumn().columnName);
      seq.columnNameDetails = ssTC;
      seq.schemaName = ssTC.schemaName;
      seq.tableName = ssTC.tableName;
      seq.columnName = ssTC.columnName;

      list.add(seq);
    }
    return list;
  }
}
