/*
 * Places a graph node as a topic marker whose width is fixed from its label length and font size,
 * with set colors 150 and 50, and whose position is animated by three Integrators.
 */
package links;

import data.Integrator;
import data.Node;

public class TopicLink extends Link {

    public TopicLink(Node topic, float x, float y, float z, int size) {
        id = topic.getId();
        n = topic;
        label = topic.getLabel();
        pos = new Integrator[3];
        pos[0] = new Integrator(x);
        pos[1] = new Integrator(y);
        pos[2] = new Integrator(z);
        fontSize = size;
        height = fontSize * 2;
        // Width grows with label length; e.g. a 7-character label at font 12 gives 7 * 10 = 70,
        // and height 24.
        width = label.length() * (fontSize - 2);
        distWidth = width;
        defaultColor = 150;
        highlightColor = 50;
        orderNumber = -1;
        forceHide = false;
    }

    @Override
    public void setWidth(int w) {
        width = w;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public boolean isTopic() {
        return true;
    }

    @Override
    public boolean isItem() {
        return false;
    }

    @Override
    public void updateIntegrators() {
        // Only position is animated here, since width is a plain field.
        pos[0].update();
        pos[1].update();
        pos[2].update();
    }
}
