// Stand-in for CameraX's TextureView preview implementation (AAR, not served): holder is its TextureState.
package app.texture;

public class TextureWrapper {
    public Object holder;
}
