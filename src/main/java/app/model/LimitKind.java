/*
 * Kinds of range end, each with an integer code that forValue maps back.
 */
package app.model;

public enum LimitKind
{                                 
    NegativeInfinity(0X1),                               
    Number(0X2),                                        
    PositiveInfinity(0X4);                              


    public static LimitKind forValue(int value){
    	// Returns null for a code no constant holds, such as 0.
    	return getLookup().get(value);
    }
    
    private int intValue;
    private static java.util.HashMap<Integer, LimitKind> lookup;
    public int getValue() {
    		return intValue;
    }

    LimitKind(int value) {   
    		intValue = value;
    		getLookup().put(value, this);
    }

    /**
     * Created lazily because enum constructors run before static field initializers, so the map
     * must exist on first put.
     */
    private static synchronized java.util.HashMap<Integer, LimitKind> getLookup()
    {
        if (lookup == null)
        {
            lookup = new java.util.HashMap<Integer, LimitKind>();	
        }
        return lookup;
    }
}
