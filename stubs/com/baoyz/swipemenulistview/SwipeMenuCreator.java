// Stand-in for SwipeMenuListView's SwipeMenuCreator (com.baoyz.swipemenulistview): fills the
// menu a row shows when it is swiped open.
package com.baoyz.swipemenulistview;

public interface SwipeMenuCreator {

    void create(SwipeMenu menu);
}
