package app.ads;

/**
 * 激励广告管理器，由 RewardVideoManager 实现
 */
public interface AdManager {
}
