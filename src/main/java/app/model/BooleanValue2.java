/*
 * Boolean-typed scalar answer with no state; copy returns a fresh instance.
 */
package app.model;

public class BooleanValue2 extends ScalarAnswer {

		
	 private ValueType type = ValueType.Boolean;	
		
	    public Answer copy() {
			
	    	BooleanValue2 booleanValue = new BooleanValue2();
			return booleanValue;
		}	
	    
	   
		@Override
		public ValueType getType() {
			return this.type;
		}	
		
		/**
		 * True only for "true" in any letter case; null or any other text gives false.
		 */
		public Boolean parse(String str) {
			return Boolean.parseBoolean(str);
		}	
}
