/*
 * Callbacks for refreshing the list, acting on one entry by code, or reporting a selection.
 */
package app.share;

import java.util.ArrayList;

public interface ShareListener {
  void onRefresh();
  void onDelete(String code);
  void onEdit(String code);
  void onShare(String code);
  void onSelected(ArrayList data);
}
