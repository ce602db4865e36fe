/*
 * Shows each wrongly answered question beside its correct answer in a two-column, read-only table.
 * The panel builds a JTable over CorrectionTableModel, which casts each list element to
 * QuestionAnswer and reads the question for column 0 and the true answer for column 1. Column
 * headers come from the Text resource bundle.
 */
package info.evretix.games.verlaufdichnicht;

import info.evretix.games.tilegames.sprites.QuestionAnswer;

import java.awt.BorderLayout;
import java.util.List;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumnModel;

/** Displays the questions whose answers were wrong along with the correct answer. */
public class CorrectionTable extends JPanel {
	
	public CorrectionTable(List wrongItems) {
		JTable jt = new JTable();
		jt.setModel(new CorrectionTableModel(wrongItems));
		TableColumnModel tcm = jt.getColumnModel();
		tcm.getColumn(0).setPreferredWidth(300);
		tcm.getColumn(1).setPreferredWidth(300);
		
		setLayout(new BorderLayout());
		// A JTable shows its header on its own only inside a JScrollPane, so here the header is
		// placed by hand above the table.
		add("North", jt.getTableHeader());
		add("South", jt);
		
		doLayout();
	}
	
	public static class CorrectionTableModel extends AbstractTableModel {
		List wrongItems;	
		ResourceBundle bundle;
		
		/**
		 * The bundle is loaded in the constructor, so a missing Text bundle throws
		 * MissingResourceException at once rather than when the headers are first drawn.
		 */
		public CorrectionTableModel(List wrongItems) throws MissingResourceException {
			this.wrongItems = wrongItems;
			bundle = ResourceBundle.getBundle("info.evretix.games.verlaufdichnicht.Text");
		}
		
		public int getColumnCount() {
			return 2;
		}
		
		public int getRowCount() {
			return wrongItems.size();
		}
		
		/**
		 * Every column other than 0 returns the true answer. An element that is not a
		 * QuestionAnswer throws ClassCastException.
		 */
		public Object getValueAt(int row, int column) {
			if (column == 0) {
				return ((QuestionAnswer) wrongItems.get(row)).getQuestion();
			}
			else {
				return ((QuestionAnswer) wrongItems.get(row)).getTrueAnswer();
			}
		}
		
		/**
		 * Indexes match the columns: column 1 looks up the key "CorrectionTable.correctAnswer".
		 */
		final static String[] columnNames = {"question","correctAnswer"};
		
		final static Class[] columnTypes = {String.class, String.class};
		
		public String getColumnName(int column) {
			return bundle.getString("CorrectionTable." + columnNames[column]);
		}
		public Class getColumnClass(int column) {
			return columnTypes[column];
		}
		public boolean isCellEditable(int row, int column) {
			return false;
		}
	}
}
