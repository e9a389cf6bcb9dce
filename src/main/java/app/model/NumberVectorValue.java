/*
 * A VectorNum answer with free text, a unit string and a numeric range that starts unbounded both
 * ways.
 */
package app.model;

public class NumberVectorValue extends ScalarAnswer {
	
	    private ValueType type = ValueType.VectorNum;	
		
	    /**
	     * Deep-copies the range through Interval.copy; text and unit are String references shared
	     * with the source, and a null range stays null.
	     */
	    public Answer copy() {
			
			NumberVectorValue NumberVectorValue = new NumberVectorValue();
			if (this.getRange() != null) {
				NumberVectorValue.setRange(this.getRange().copy());
			}
			else {
				NumberVectorValue.setRange(null);
			}
			NumberVectorValue.setText(this.getText());
			NumberVectorValue.setUnit(this.getUnit());
			return NumberVectorValue;
		}	
	    
	   
		@Override
		public ValueType getType() {
			return this.type;
		}	
		
		
		public String getText() {
			return text;
		}

		public void setText(String text) {
			this.text = text;
		}

		private String text;

		public Interval getRange() {
			return range;
		}

		private Interval range = new Interval();

		public void setRange(Interval range) {
			this.range = range;
		}

		public String getUnit() {
			return unit;
		}

		public void setUnit(String unit) {
			this.unit = unit;
		}

		private String unit;
}
