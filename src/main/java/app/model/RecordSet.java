/*
 * An ordered list of ResponseEntry items looked up by key, where the latest entry with a key wins.
 */
package app.model;

import java.util.ArrayList;
import java.util.List;

public class RecordSet {
	
	public List entries=new ArrayList();
		
	/**
	 * Searches from the end, so a later duplicate key shadows earlier ones; a missing key or a
	 * null value both give an empty string. Every entry must have a non-null key.
	 */
	public String getValue(String key) {
		for (int i=entries.size()-1;i>=0;i--) {
			ResponseEntry responseEntry = (ResponseEntry)entries.get(i);
			if (responseEntry.key.equals(key)) {
				return responseEntry.value==null?"":responseEntry.value ;
			}
		}
		return "";
	}
	
	public ResponseEntry findEntry(String key) {
		for (int i=entries.size()-1;i>=0;i--) {
			ResponseEntry responseEntry = (ResponseEntry)entries.get(i);
			if (responseEntry.key.equals(key)) {
				return responseEntry;
			}
		}
		return null;
	}
	
	
	
	@Override
	public boolean equals(Object obj) {
		if (this==obj) {
			return true;
		}
		if (obj==null || this.getClass()!=obj.getClass()) {
			return false;
		}
		RecordSet recordSet = (RecordSet)obj;
		if (recordSet.entries.size()!=entries.size()) {
			return false;
		}
		// Entries must match pairwise in the same order; the same entries in a different order
		// compare unequal.
		for (int i=0;i<recordSet.entries.size();i++) {
			ResponseEntry responseEntry1 = (ResponseEntry)recordSet.entries.get(i);
			ResponseEntry responseEntry2 = (ResponseEntry)entries.get(i);
			if (!responseEntry1.equals(responseEntry2)) {
				return false;
			}
		}
		return true;
	}
	
}
