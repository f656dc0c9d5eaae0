// Stand-in for SpringView 1.x (com.liaoinstan.springview) container.BaseHeader: the base of a pull-down
// refresh header; SpringView calls its drag and animation callbacks.
package com.liaoinstan.springview.container;

import com.liaoinstan.springview.widget.SpringView;

public abstract class BaseHeader implements SpringView.DragHander {
}
