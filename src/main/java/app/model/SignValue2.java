/*
 * A Sign answer over TextValue; copy carries only signText, leaving precision and length at their
 * defaults.
 */
package app.model;

public class SignValue2 extends TextValue{
	
	private String signText;

	public Answer copy() {
		 
		 SignValue2 signValue2 = new SignValue2();

			signValue2.signText = signText;
			

			return signValue2;
		}	
	public ValueType getType()
	 {
	     return ValueType.Sign;
	 }

}
