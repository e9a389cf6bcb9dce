/*
 * A keyed response with an optional nested RecordSet.
 */
package app.model;

import com.gardedex.service.Expression;

public class ResponseEntry {
	
	public String key;
	
	public String value;
	
	public  Expression detail;
	
	public RecordSet children;
	
	@Override
	public boolean equals(Object obj) {
		if (this==obj) {
			return true;
		}
		if (obj==null || this.getClass()!=obj.getClass()) {
			return false;
		}
		ResponseEntry responseEntry = (ResponseEntry)obj;
		// The value field is not compared; key, detail and children must be non-null on this side.
		return key.equals(responseEntry.key) 
			&& detail.equals(responseEntry.detail)
			&& children.equals(responseEntry.children);
	}
	
}
