// Stand-in for CameraX's TextureView preview state (AAR, not served): the surface it caches, cleared once the
// SurfaceTexture is released.
package app.texture;

public class TextureState {
    public Object surface;
}
