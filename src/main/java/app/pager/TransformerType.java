/*
 * Lists named page transition effects; each ordinal follows declaration order.
 */
package app.pager;

@SuppressWarnings("unused")
public enum TransformerType {
    Default,
    Alpha,
    Rotate,
    Cube,
    Flip,
    Accordion,
    ZoomFade,
    ZoomCenter,
    ZoomStack,
    Stack,
    Depth,
    Zoom,
    Scale;
}
