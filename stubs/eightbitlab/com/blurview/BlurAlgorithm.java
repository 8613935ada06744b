// Stand-in for BlurView (eightbitlab.com.blurview): how a BlurView blurs (not applied by this stand-in).
package eightbitlab.com.blurview;

public interface BlurAlgorithm {
}
