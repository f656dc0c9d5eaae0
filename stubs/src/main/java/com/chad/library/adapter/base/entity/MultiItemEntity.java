// Stand-in for BaseRecyclerViewAdapterHelper 2.9.x (com.chad.library) MultiItemEntity: an item with a type.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
