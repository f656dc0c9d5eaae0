// Stand-in for SpringView 1.x (com.liaoinstan.springview) container.BaseFooter: the base of a pull-up
// load-more footer; SpringView calls its drag and animation callbacks.
package com.liaoinstan.springview.container;

import com.liaoinstan.springview.widget.SpringView;

public abstract class BaseFooter implements SpringView.DragHander {
}
