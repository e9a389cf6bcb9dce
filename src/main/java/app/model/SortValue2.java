/*
 * A SetValue2 reporting the Sort type, with copy and duplicate redone so they return SortValue2
 * instances and keep that type.
 */
package app.model;

import java.util.ArrayList;

public class SortValue2 extends SetValue2 {
	 /**
	  * Kept apart from the Set tag in the parent's private field; getType below returns this one.
	  */
	 private ValueType type2 = ValueType.Sort;	
		
	    public Answer copy() {
			
	    	SetValue2 setValue2 = new SortValue2();
			if (this.getPrecision() != null) {
				setValue2.setPrecision(this.getPrecision().copy());
			}
			else {
				setValue2.setPrecision(null);
			}

			if (this.getEnumeration() != null) {
				setValue2.setEnumeration((EnumerationValue2)this.getEnumeration().copy());
			}
			else {
				setValue2.setEnumeration(null);
			}
						
			setValue2.setSeparator(this.getSeparator());
			
			return setValue2;
		}	
	    
	   
		@Override
		public ValueType getType() {
			return this.type2;
		}

		@Override
		public SortValue2 duplicate()
	    {
			SortValue2 sort = new SortValue2();
	    	sort.setPrecision(new Precision());
	    	sort.getPrecision().setDigits(this.getPrecision().getDigits());
	    	sort.getPrecision().setKind(this.getPrecision().getKind());
	    	sort.setSeparator(this.getSeparator());
	    	sort.setEnumeration(new EnumerationValue2());
	    	sort.getEnumeration().setItems(new ArrayList());
	    	// Items are the same ChoiceOption objects as this sort's, not copies, and
	    	// selectedIndex is not carried over.
	    	for (var it = this.getEnumeration().getItems().iterator();it.hasNext();) {
				ChoiceOption choice = (ChoiceOption)it.next();
				sort.getEnumeration().getItems().add(choice);
	    	}
	    	return sort;
	 
	    }
}
