/*
 * Places a graph node as an item marker at an animated 3D position whose width is also animated.
 * setWidth only sets a target for the size Integrator and getWidth reads its current value, so
 * updateIntegrators must run each step to move position and width together.
 */
package links;

import data.Integrator;
import data.Node;

public class ItemLink extends Link {

    private Integrator size;

    /**
     * Width, distWidth and the size Integrator start at size, but height is replaced by fontSize *
     * 2; e.g. size 40 and font 12 give width 40 and height 24.
     */
    public ItemLink(Node item, float x, float y, float z, int col, int size, int font) {
        n = item;
        id = item.getId();
        label = item.getLabel();
        pos = new Integrator[3];
        pos[0] = new Integrator(x);
        pos[1] = new Integrator(y);
        pos[2] = new Integrator(z);
        height = size;
        width = height;
        distWidth = width;
        this.size = new Integrator(height);
        defaultColor = col;
        highlightColor = col;
        fontSize = font;
        height = fontSize * 2;
        orderNumber = -1;
        forceHide = false;
    }

    @Override
    public boolean isTopic() {
        return false;
    }

    @Override
    public boolean isItem() {
        return true;
    }

    @Override
    public void setWidth(int w) {
        // The field changes at once, while getWidth keeps returning the animated size until later
        // updates move it toward w.
        width = w;
        size.target(w);
    }

    @Override
    public int getWidth() {
        return (int) size.getValue();
    }

    @Override
    public void updateIntegrators() {
        pos[0].update();
        pos[1].update();
        pos[2].update();
        this.size.update();
    }
}
