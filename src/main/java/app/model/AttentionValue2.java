/*
 * An answer of type Attention that holds no data, so copy just returns a new, empty instance.
 */
package app.model;

public class AttentionValue2 extends TypedAnswer {

	
	 private ValueType type = ValueType.Attention;	
		
	    public Answer copy() {
			
	    	AttentionValue2 attentionValue = new AttentionValue2();
			return attentionValue;
		}	
	    
	   
		@Override
		public ValueType getType() {
			return this.type;
		}

}
