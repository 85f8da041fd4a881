/*
 * Pairs a paged question-list model with a view that shows a refreshing state. The model stores,
 * fetches and counts InterlocutionQuestion items and reports whether more exist; the view also
 * extends the shared state and base view interfaces.
 */
package com.za.consultation.interlocution.contract;

import com.za.consultation.interlocution.model.InterlocutionQuestion;
import com.talreren.base.frame.view.BaseView;
import com.talreren.base.frame.view.StateView;

import java.util.List;

public class ListContract {

   public interface ListModel {

      List<InterlocutionQuestion> getItems();

      void setItems(List<InterlocutionQuestion> items, boolean refresh);

      void fetchItems(long id, long lastId, long limit);

      boolean hasMore();

      int getCount();
   }

   public interface ListView extends StateView, BaseView {

      void setRefreshing(boolean refreshing);
   }
}
