/*
 * A scalar answer holding a list of ChoiceOption items plus a selected index; parse reads an item
 * code as an integer.
 */
package app.model;

import java.util.ArrayList;
import java.util.List;

public class EnumerationValue2 extends ScalarAnswer {

	
	
	 private ValueType type = ValueType.Enumeration;	

	 
	 public EnumerationValue2() {
		super();
		this.setItems(new ArrayList());
			
	 }
	 /**
	  * Deep-copies each item via ChoiceOption.copy and keeps selectedIndex; a null item list stays
	  * null.
	  */
	 public Answer copy() {
			
		EnumerationValue2 enumerationValue2 = new EnumerationValue2();
		 
		if (this.getItems() != null) {
			ArrayList list = new ArrayList();
			for (var it = this.getItems().iterator();it.hasNext();) {
				ChoiceOption choiceOption = (ChoiceOption)it.next();
				list.add(choiceOption.copy());
			}
			enumerationValue2.setItems(list);
		}
		else {
			enumerationValue2.setItems(null);
		}
		enumerationValue2.setSelectedIndex(this.getSelectedIndex());

		return enumerationValue2;
	}	
	    
	   
		@Override
		public ValueType getType() {
			return this.type;
		}

		
		/**
		 * Returned as List, but the field is an ArrayList set only through setItems.
		 */
		public List getItems() {
			return items;
		}
		public void setItems(ArrayList items) {
			this.items = items;
		}
		private ArrayList items;
		

		public int getSelectedIndex() {
			return selectedIndex;
		}
		public void setSelectedIndex(int selectedIndex) {
			this.selectedIndex = selectedIndex;
		}

		private int selectedIndex;

		/**
		 * Integer.parseInt throws NumberFormatException for null or non-numeric text, e.g. "7"
		 * gives 7.
		 */
		public Integer parse(String str) {
			return Integer.parseInt(str);
		}		
}
