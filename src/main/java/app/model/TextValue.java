/*
 * A String-typed answer with a Precision, a length and a showType number.
 */
package app.model;

public class TextValue extends TypedAnswer {


	 public TextValue() {
			super();
			this.setPrecision(new Precision());
		
		 }
	 
	/**
	 * Deep-copies precision and copies length; showType is not carried and stays 0 in the copy.
	 */
	public Answer copy() {
		TextValue textValue = new TextValue();
		if (this.getPrecision() != null) {
			textValue.setPrecision(this.getPrecision().copy());
		}
		else {
			textValue.setPrecision(null);
		}		
		textValue.length = this.length;

		return textValue;
	}	
    
   
    public ValueType getType()
    {
        return ValueType.String;
    }
    
    
	public final Precision getPrecision()
    {
    	return precision;
    }
	
	public final void setPrecision(Precision newPrecision)
    {
    	precision = newPrecision;
    }
    private Precision precision;
    
    public int length;

    public int showType;
    


}
