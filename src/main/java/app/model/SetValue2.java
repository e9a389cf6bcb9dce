/*
 * A Set-typed answer that reads a hyphen-joined list of item codes through an EnumerationValue2,
 * with a Precision and a separator string alongside. copy deep-copies the precision and the
 * enumeration's options, while duplicate builds fresh containers but reuses the same ChoiceOption
 * objects.
 */
package app.model;

import java.util.ArrayList;

public class SetValue2 extends ScalarAnswer {
	
	
	 private ValueType type = ValueType.Set;	
		
	 public SetValue2() {
			super();
			this.setEnumeration(new EnumerationValue2());
			this.setPrecision(new Precision());

		 }
	 
	    public Answer copy() {
			
	    	SetValue2 setValue2 = new SetValue2();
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
						
			// Strings are immutable, so the separator reference is shared as is.
			setValue2.setSeparator(this.getSeparator());
			
			return setValue2;
		}	
	    
	   
		@Override
		public ValueType getType() {
			return this.type;
		}

		
		/**
		 * Precision and enumeration must be non-null, with a non-null item list. selectedIndex is
		 * not carried over and stays 0, and changes to a shared ChoiceOption show up in both sets.
		 */
		public SetValue2 duplicate()
	    {
			SetValue2 set = new SetValue2();
	    	set.setPrecision(new Precision());
	    	set.getPrecision().setDigits(this.getPrecision().getDigits());
	    	set.getPrecision().setKind(this.getPrecision().getKind());
	    	set.setSeparator(this.getSeparator());
	    	set.setEnumeration(new EnumerationValue2());
	    	set.getEnumeration().setItems(new ArrayList());
	    	for (var it = this.getEnumeration().getItems().iterator();it.hasNext();) {
				ChoiceOption choice = (ChoiceOption)it.next();
	    		set.getEnumeration().getItems().add(choice);
	    	}
	    	return set;
	 
	    }
		
		public Integer[] parseValues(String str)
	    {
	       
				if (StringUtils.isEmpty(str))
					return new Integer[]{};
		
				// Splits on "-", e.g. "3-1-4" gives {3, 1, 4}; an empty part as in "3--4" makes
				// parseInt throw NumberFormatException. With no enumeration the array keeps one
				// null per part.
				String[] parts = str.split("-");
				Integer[] codes = new Integer[parts.length];
				if (this.getEnumeration() != null) {
					for (int i = 0; i <= parts.length - 1; i++)
					{
						
							codes[i] = this.getEnumeration().parse(parts[i]);
						
					}
				}
				return codes;
	      
	 
	    }
		


		public final Precision getPrecision()
	    {
	    	return precision;
	    }
		public final String getSeparator()
	    {
	    	return separator;
	    }
	    
		public final EnumerationValue2 getEnumeration()
	    {
	    	return enumeration;
	    }
		
		
	    public final void setPrecision(Precision newPrecision)
	    {
	    	precision = newPrecision;
	    }
	    public final void setSeparator(String newSeparator)
	    {
	    	separator = newSeparator;
	    }
	    public final void setEnumeration(EnumerationValue2 newEnumeration)
	    {
	    	enumeration = newEnumeration;
	    }
	    
	    private Precision precision;
	    
	    private String separator;
	    
	    private EnumerationValue2 enumeration;

}
