/*
 * Callback for a tap on a page entry's button.
 */
package com.example.mpemods.adapter;

import com.example.mpemods.PageEntity;

public interface PageAdapterOnClick {
    void onClick(PageEntity entity, int position, int id);
}
