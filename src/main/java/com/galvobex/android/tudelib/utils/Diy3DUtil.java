/*
 * Queues image and video files per design id, keeps those queues as fastjson arrays under two
 * preference keys, starts their uploads through a routed UploadService and reports combined
 * progress. Callers fill the in-memory queues with addUploadFileData or addUploadVideoFileData,
 * stamp them with a design id through updataPostFileInfo and updataPostVideoFileInfo, and then
 * saveAllFile merges them into storage and empties the queues. postAllFile or updateAllAddToCard
 * reloads storage and subscribes one observer per pending file; each reload also refreshes the
 * diyId-keyed progress maps. Progress 0 means waiting, -1 failed and 1 done, and for a file with a
 * design id the bean an observer updates is the one the reload placed in that design's map entry.
 */
package com.galvobex.android.tudelib.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.galvobex.android.baselib.utils.CommonUtil;
import com.galvobex.android.tudelib.network.SendRequseter;
import com.galvobex.android.tudelib.network.entity.PostImageEvent;
import com.galvobex.android.tudelib.network.entity.UpLoadImageBean;
import com.galvobex.android.tudelib.service.UploadService;
import com.galvobex.android.tudelib.service.UploadStatue;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * One shared instance; every synchronized method here locks on it, so storage reads and writes
 * done through them do not interleave.
 */
public class Diy3DUtil {
	/**
	 * Created on the first getInstance call and kept for the life of the process.
	 */
	private static Diy3DUtil diy3DUtil;

	//上传图片队列
	private List<UpLoadImageBean> upLoadImageBeens = null;
	//上传视频队列
	private List<UpLoadImageBean> upLoadVideoBeens = null;

	/**
	 * Returns the live image queue itself, so callers see and cause later changes; it is null
	 * until the first add or merge.
	 */
	public List<UpLoadImageBean> getUpLoadImageBeens() {
		return upLoadImageBeens;
	}

	/**
	 * Design id to the stored image beans of that design, built up by each storage reload and read
	 * by the progress getters; an entry is removed once all of its files report 1.
	 */
	private HashMap<String, List<UpLoadImageBean>> hashMap = new HashMap<>();
	/**
	 * Video counterpart of hashMap, filled only by getUploadVideoFileData.
	 */
	private HashMap<String, List<UpLoadImageBean>> videoHashMap = new HashMap<>();
	/**
	 * Key of the JSON array of stored image beans written through SharedPrefsUtil; the video array
	 * uses the key below.
	 */
	public static final String KEY_SHAREPREFERENCE_UPLOAD_IMG = "com.galvobex.android.3duploadimg";
	public static final String KEY_SHAREPREFERENCE_UPLOAD_VIDEO = "com.galvobex.android.3duploadvideo";

	/**
	 * Recreates the map if it was ever nulled, so callers never have to null-check it.
	 */
	private HashMap<String, List<UpLoadImageBean>> getVideoHashMap() {
		if (videoHashMap == null) {
			videoHashMap = new HashMap<>();
		}
		return videoHashMap;
	}

	private HashMap<String, List<UpLoadImageBean>> getHashMap() {
		if (hashMap == null) {
			hashMap = new HashMap<>();
		}
		return hashMap;
	}


	/**
	 * Builds the single shared instance on first use.
	 */
	public static Diy3DUtil getInstance() {
		if (diy3DUtil == null) {
			diy3DUtil = new Diy3DUtil();
		}
		return diy3DUtil;
	}

	/**
	 * 获得上传队列中缓存的图片
	 *
	 * @return
	 */
	private synchronized  List<UpLoadImageBean> getUploadFileData(Context context) {
		// The "[]" default makes a first run parse to an empty list instead of failing.
		String json = SharedPrefsUtil.getStringValue(context, KEY_SHAREPREFERENCE_UPLOAD_IMG, "[]");
		List<UpLoadImageBean> oldPostFile = null;
		try {
			oldPostFile = JSON.parseArray(json, UpLoadImageBean.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Unparsable JSON is printed and then treated as having no stored files.
		if (oldPostFile == null) {
			oldPostFile = new ArrayList<>();
		}
		// Merges each stored bean that has a design id into that design's map entry; beans without
		// an id are returned but never tracked for progress.
		for (int i = 0; i < oldPostFile.size(); i++) {

			if (!TextUtils.isEmpty(oldPostFile.get(i).getDiyId()) ) {
				List<UpLoadImageBean> upLoadImageBeans = getHashMap().get(oldPostFile.get(i).getDiyId());
				if (upLoadImageBeans != null) {
					boolean isAdd = false;
					for (int j = 0; j < upLoadImageBeans.size(); j++) {
						// Within one design, a stored bean and a map bean count as the same file
						// when their fileUrl values are equal.
						if (upLoadImageBeans.get(j).getFileUrl().equals(oldPostFile.get(i).getFileUrl())) {
							isAdd = true;
							// The in-memory progress wins over the stored value, because every
							// save writes 0; this makes the returned copy show uploads already in
							// flight.
							oldPostFile.get(i).setProgress(upLoadImageBeans.get(j).getProgress());
							// Only an idle (0) or failed (-1) entry is swapped for the fresh bean;
							// an entry mid-upload or done stays, so its observer keeps updating
							// the object the map holds.
							if (upLoadImageBeans.get(j).getProgress() == -1
									|| upLoadImageBeans.get(j).getProgress() == 0 ) {
								upLoadImageBeans.set(j,oldPostFile.get(i));
								getHashMap().put(oldPostFile.get(i).getDiyId(), upLoadImageBeans);
							}
							break;
						}
					}
					if (!isAdd) {
						upLoadImageBeans.add(oldPostFile.get(i));
						getHashMap().put(oldPostFile.get(i).getDiyId(), upLoadImageBeans);
					}
				} else {
					List<UpLoadImageBean> upLoadImageBeans2 = new ArrayList<>();
					upLoadImageBeans2.add(oldPostFile.get(i));
					getHashMap().put(oldPostFile.get(i).getDiyId(), upLoadImageBeans2);
				}
			}
		}
		// Callers change and write back this list, and any bean the loop placed in the map changes
		// there too.
		return oldPostFile;
	}


	/**
	 * Same merge as getUploadFileData but over the video key and videoHashMap; changes to one
	 * should be mirrored in the other.
	 */
	private synchronized List<UpLoadImageBean> getUploadVideoFileData(Context context) {
		String json = SharedPrefsUtil.getStringValue(context, KEY_SHAREPREFERENCE_UPLOAD_VIDEO, "[]");
		List<UpLoadImageBean> oldPostFile = null;
		try {
			oldPostFile = JSON.parseArray(json, UpLoadImageBean.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (oldPostFile == null) {
			oldPostFile = new ArrayList<>();
		}
		for (int i = 0; i < oldPostFile.size(); i++) {

			if (!TextUtils.isEmpty(oldPostFile.get(i).getDiyId()) ) {
				List<UpLoadImageBean> upLoadImageBeans = getVideoHashMap().get(oldPostFile.get(i).getDiyId());
				if (upLoadImageBeans != null) {
					boolean isAdd = false;
					for (int j = 0; j < upLoadImageBeans.size(); j++) {
						if (upLoadImageBeans.get(j).getFileUrl().equals(oldPostFile.get(i).getFileUrl())) {
							isAdd = true;
							oldPostFile.get(i).setProgress(upLoadImageBeans.get(j).getProgress());
							if (upLoadImageBeans.get(j).getProgress() == -1
									|| upLoadImageBeans.get(j).getProgress() == 0 ) {
								upLoadImageBeans.set(j, oldPostFile.get(i));
								getVideoHashMap().put(oldPostFile.get(i).getDiyId(), upLoadImageBeans);
							}
							break;
						}
					}
					if (!isAdd) {
						upLoadImageBeans.add(oldPostFile.get(i));
						getVideoHashMap().put(oldPostFile.get(i).getDiyId(), upLoadImageBeans);
					}
				} else {
					List<UpLoadImageBean> upLoadImageBeans2 = new ArrayList<>();
					upLoadImageBeans2.add(oldPostFile.get(i));
					getVideoHashMap().put(oldPostFile.get(i).getDiyId(), upLoadImageBeans2);
				}
			}
		}
		return oldPostFile;
	}


	/**
	 * 添加文件到上传队列
	 *
	 * @param nodelName
	 * @param filePath
	 * @param fileUrl
	 */
	public List<UpLoadImageBean> addUploadFileData(String nodelName, String filePath, String fileUrl) {
		// Node name is the key within the queue, so there is at most one queued image per node.
		if (upLoadImageBeens == null) {
			upLoadImageBeens = new ArrayList<>();
		}
		int index = -1;
		for (int i = 0; i < upLoadImageBeens.size(); i++) {
			if (nodelName.equals(upLoadImageBeens.get(i).getNodel())) {
				index = i;
				break;
			}
		}
		// New node: a fresh type-1 bean with its default progress; an existing node has path and
		// url replaced and progress reset to 0.
		if (index == -1) {
			UpLoadImageBean upLoadImageBean = new UpLoadImageBean(filePath, fileUrl);
			upLoadImageBean.setNodel(nodelName);
			upLoadImageBean.setType(1);
			upLoadImageBeens.add(upLoadImageBean);
		} else {
			upLoadImageBeens.get(index).setNodel(nodelName);
			upLoadImageBeens.get(index).setFilePath(filePath);
			upLoadImageBeens.get(index).setFileUrl(fileUrl);
			upLoadImageBeens.get(index).setProgress(0D);
			upLoadImageBeens.get(index).setType(1);
		}
		// Returns the live queue rather than a copy.
		return upLoadImageBeens;
	}

    /**
     * Pulls the stored images and videos of design oldDiyId back into both queues, for example
     * when an existing design is reopened.
     */
    public void updateupdateDesignAllData(Context context, String oldDiyId) {
	    //加载图片
        updateDesignImageData(context, oldDiyId);
        //加载视频
        updateDesignVideoData(context, oldDiyId);
    }

	private void updateDesignImageData(Context context, String diyId) {
		if (upLoadImageBeens == null) {
			upLoadImageBeens = new ArrayList<>();
		}
		// Reloads storage first; null when the design has no stored images.
		List<UpLoadImageBean> tempUpLoadImageBeens = getSingleDiyImageData(context, diyId);
		if (tempUpLoadImageBeens != null && tempUpLoadImageBeens.size() > 0) {
			for (int i = 0; i < tempUpLoadImageBeens.size(); i++) {
				boolean isAdd = true;
				for (int j = 0; j < upLoadImageBeens.size(); j++) {
					// An entry already queued for the same node name wins, and the stored one is
					// skipped.
					if (tempUpLoadImageBeens.get(i).getNodel().equals(upLoadImageBeens.get(j).getNodel())) {
						isAdd = false;
					}
				}
				if (isAdd) {
					// Adds the map's own bean object, so the queue and the progress map now share
					// it.
					upLoadImageBeens.add(tempUpLoadImageBeens.get(i));
				}
			}
		}
	}

	private void updateDesignVideoData(Context context, String diyId) {
		if (upLoadVideoBeens == null) {
			upLoadVideoBeens = new ArrayList<>();
		}
		List<UpLoadImageBean> tempUpLoadImageBeens = getSingleDiyVideoData(context, diyId);
		if (tempUpLoadImageBeens != null && tempUpLoadImageBeens.size() > 0) {
			for (int i = 0; i < tempUpLoadImageBeens.size(); i++) {
				boolean isAdd = true;
				for (int j = 0; j < upLoadVideoBeens.size(); j++) {
					if (tempUpLoadImageBeens.get(i).getNodel().equals(upLoadVideoBeens.get(j).getNodel())) {
						isAdd = false;
					}
				}
				if (isAdd) {
					upLoadVideoBeens.add(tempUpLoadImageBeens.get(i));
				}
			}
		}
	}

	/**
	 * The reload has to run before the lookup so the map reflects current storage; the result is
	 * null if the design has nothing stored.
	 */
	public List<UpLoadImageBean> getSingleDiyImageData(Context context, String diyId) {
		getUploadFileData(context);
		return getHashMap().get(diyId);
	}

	public List<UpLoadImageBean> getSingleDiyVideoData(Context context, String diyId) {
		getUploadVideoFileData(context);
		return getVideoHashMap().get(diyId);
	}

	/**
	 * 添加文件到上传队列
	 *
	 * @param nodelName
	 * @param filePath
	 * @param fileUrl
	 */
	public List<UpLoadImageBean> addUploadVideoFileData(String nodelName, String filePath, String fileUrl) {
		// Video version of addUploadFileData, marking beans as type 2.
		if (upLoadVideoBeens == null) {
			upLoadVideoBeens = new ArrayList<>();
		}
		int index = -1;
		for (int i = 0; i < upLoadVideoBeens.size(); i++) {
			if (nodelName.equals(upLoadVideoBeens.get(i).getNodel())) {
				index = i;
				break;
			}
		}
		if (index == -1) {
			UpLoadImageBean upLoadImageBean = new UpLoadImageBean(filePath, fileUrl);
			upLoadImageBean.setNodel(nodelName);
			upLoadImageBean.setType(2);
			upLoadVideoBeens.add(upLoadImageBean);
		} else {
			upLoadVideoBeens.get(index).setNodel(nodelName);
			upLoadVideoBeens.get(index).setFilePath(filePath);
			upLoadVideoBeens.get(index).setType(2);
			upLoadVideoBeens.get(index).setFileUrl(fileUrl);
		}
		return upLoadVideoBeens;
	}

	/**
	 * 清空存储队列
	 */
	public void cleanUpPostImage() {
		// Clears the list in place; lists that already copied its beans into storage keep them.
		if (upLoadImageBeens != null)
			upLoadImageBeens.clear();
	}

	/**
	 * 清空视频存储队列
	 */
	public void cleanUpPostVideo() {
		if (upLoadVideoBeens != null)
			upLoadVideoBeens.clear();
	}

	/**
	 * 设置所有文件状态为未上传
	 */
	public void setAllFileNotPost(Context context) {
		// Rewrites both stored arrays with progress 0 on every file.
		setAllImageFileNotPost(context);
		setAllVideoFileNotPost(context);
	}

	/**
	 * 设置所有文件状态为未上传
	 */
	private void setAllImageFileNotPost(Context context) {
		// The reload first copies map progress onto these beans; zeroing here sets what is written
		// and also any bean the reload placed in the map.
		List<UpLoadImageBean> upLoadImageBeans = getUploadFileData(context);
		for (int i = 0; i < upLoadImageBeans.size(); i++) {
			upLoadImageBeans.get(i).setProgress(0D);
		}
		SharedPrefsUtil.putStringValue(context, KEY_SHAREPREFERENCE_UPLOAD_IMG, JSON.toJSONString(upLoadImageBeans));
	}

	/**
	 * 设置所有文件状态为未上传
	 */
	private void setAllVideoFileNotPost(Context context) {
		List<UpLoadImageBean> upLoadImageBeans = getUploadVideoFileData(context);
		for (int i = 0; i < upLoadImageBeans.size(); i++) {
			upLoadImageBeans.get(i).setProgress(0D);
		}
		SharedPrefsUtil.putStringValue(context, KEY_SHAREPREFERENCE_UPLOAD_VIDEO, JSON.toJSONString(upLoadImageBeans));
	}


	public synchronized void updataPostFileInfo(String diyId) {
		// Stamps the design id on every queued image; call this before saveAllFile, since
		// removeStoredCopies ignores entries without an id.
		upLoadImageBeens = upLoadImageBeens == null ? new ArrayList<UpLoadImageBean>() : upLoadImageBeens;
		for (int i = 0; i < upLoadImageBeens.size(); i++) {
			upLoadImageBeens.get(i).setDiyId(diyId);
			//user_img 节点的图片不标记为加入购物车
			if (!TextUtils.isEmpty(upLoadImageBeens.get(i).getNodel()) && upLoadImageBeens.get(i).getNodel().contains("user_img")) {
				upLoadImageBeens.get(i).setAddToCard(false);
			}else{
				// Every node other than user_img is flagged, and postImageFile only uploads
				// flagged images.
				upLoadImageBeens.get(i).setAddToCard(true);
			}
		}
	}

	public synchronized void updataPostVideoFileInfo(String diyId) {
		// Sets only the design id; the addToCard flag is left alone, and postVideoFile does not
		// read it.
		upLoadVideoBeens = upLoadVideoBeens == null ? new ArrayList<UpLoadImageBean>() : upLoadVideoBeens;
		for (int i = 0; i < upLoadVideoBeens.size(); i++) {
			upLoadVideoBeens.get(i).setDiyId(diyId);
		}
	}


	/**
	 * 当有图片添加到购物车时，需要将缓存中已经被添加过的图片状态改为true，才能执行图片的删除触发的方法改变进度
	 */
	private synchronized void updataImageFileDataWhenAddToCard(Context context, String diyId, boolean isAddToCard) {

		// This local shadows the queue field, so only the stored list is changed here.
		List<UpLoadImageBean> upLoadImageBeens = getUploadFileData(context);
		for (int i = 0; i < upLoadImageBeens.size(); i++) {
			// diyId must not be null; updateAllAddToCard passes it through String.valueOf, which
			// turns null into the text "null".
			if (diyId.equals(upLoadImageBeens.get(i).getDiyId())) {
				upLoadImageBeens.get(i).setAddToCard(isAddToCard);
			}
			// Progress is zeroed for every stored image, not only those of diyId.
			upLoadImageBeens.get(i).setProgress(0D);
		}
		SharedPrefsUtil.putStringValue(context, KEY_SHAREPREFERENCE_UPLOAD_IMG, JSON.toJSONString(upLoadImageBeens));
	}

	private synchronized void updataVideoFileDataWhenAddToCard(Context context, String diyId, boolean isAddToCard) {
		List<UpLoadImageBean> upLoadVideoBeens = getUploadVideoFileData(context);
		for (int i = 0; i < upLoadVideoBeens.size(); i++) {
			if (diyId.equals(upLoadVideoBeens.get(i).getDiyId())) {
				upLoadVideoBeens.get(i).setAddToCard(isAddToCard);
			}
			upLoadVideoBeens.get(i).setProgress(0D);
		}
		SharedPrefsUtil.putStringValue(context, KEY_SHAREPREFERENCE_UPLOAD_VIDEO, JSON.toJSONString(upLoadVideoBeens));
	}

	/**
	 * 保存到上传队列
	 */
	private synchronized void saveAllUpLoadFileData(Context context) {
		// A null queue means nothing was ever queued, so storage is left untouched.
		if (upLoadImageBeens != null) {
			List<UpLoadImageBean> oldPostFile = getUploadFileData(context);
			// Stored copies are dropped before the append, so a re-queued node replaces its stored
			// entry instead of appearing twice.
			removeStoredCopies(oldPostFile, upLoadImageBeens);
			oldPostFile.addAll(upLoadImageBeens);
			for (int i = 0; i < oldPostFile.size(); i++) {
				// The queued beans are the same objects appended above, so they are zeroed as
				// well.
				oldPostFile.get(i).setProgress(0D);//保存时归零
			}
			SharedPrefsUtil.putStringValue(context, KEY_SHAREPREFERENCE_UPLOAD_IMG, JSON.toJSONString(oldPostFile));
			// The queue is emptied only after the merged array has been written.
			cleanUpPostImage();
		}
	}


	/**
	 * Drops the stored entries that a queued entry of the same design and node replaces.
	 */
	private static void removeStoredCopies(List<UpLoadImageBean> oldPostFile, List<UpLoadImageBean> queued) {
		// Example: stored [A(d1,n1), B(d1,n2)] and queued [C(d1,n1)] leaves [B]; the caller then
		// appends to get [B, C]. A queued bean with an empty diyId removes nothing.
		for (UpLoadImageBean bean : queued) {
			for (int i = 0; i < oldPostFile.size(); i++) {
				if (!TextUtils.isEmpty(bean.getDiyId())
						&& TextUtils.equals(oldPostFile.get(i).getDiyId(), bean.getDiyId())
						&& TextUtils.equals(oldPostFile.get(i).getNodel(), bean.getNodel())) {
					// Stepping i back keeps the loop on the element that shifted into slot i after
					// the removal.
					oldPostFile.remove(i--);
				}
			}
		}
	}

	/**
	 * Video counterpart of saveAllUpLoadFileData, writing to the video key.
	 */
	private synchronized void saveAllUpLoadVideoFileData(Context context) {
		if (upLoadVideoBeens != null) {
			List<UpLoadImageBean> oldPostFile = getUploadVideoFileData(context);
			removeStoredCopies(oldPostFile, upLoadVideoBeens);
			oldPostFile.addAll(upLoadVideoBeens);
			for (int i = 0; i < oldPostFile.size(); i++) {
				oldPostFile.get(i).setProgress(0D);//保存时归零
			}
			SharedPrefsUtil.putStringValue(context, KEY_SHAREPREFERENCE_UPLOAD_VIDEO, JSON.toJSONString(oldPostFile));
			cleanUpPostVideo();
		}
	}

	/**
	 * 开始上传图片
	 */
	public void postAllFile(Context context) {
		// Images first, then videos; each call reloads its own stored array.
		postImageFile(context);
		postVideoFile(context);
	}

	/**
	 * 清空所有准备上传的文件队列
	 */
	public void cleanUpPostFile() {
		cleanUpPostImage();
		cleanUpPostVideo();
	}

	/**
	 * “加入到购物车”之后更新所有图片和视频的状态，并开始上传
	 *
	 * @param context
	 */
	public void updateAllAddToCard(Context context, String diyId) {
		// The flags must be written before postAllFile reloads storage, because postImageFile
		// skips images that are not flagged.
		updataImageFileDataWhenAddToCard(context, String.valueOf(diyId), true);
		updataVideoFileDataWhenAddToCard(context, String.valueOf(diyId), true);
		postAllFile(context);
	}

	/**
	 * 存到本地图片队列和视频队列，视频和图片分别存到各自的队列中
	 *
	 * @param context
	 */
	public void saveAllFile(Context context) {
		saveAllUpLoadFileData(context);
		saveAllUpLoadVideoFileData(context);
	}

	/**
	 * @param context
	 * @param diyIds   判断diyId队列中是否有文件未上传
	 * @return 返回true代表有文件未上传，
	 */
	public boolean isFileNotPost(Context context, List<String> diyIds) {
		// A null list gives false; images are checked first and short-circuit, and each id causes
		// a fresh storage read.
		return diyIds != null && (isHavePitureNotPost(context, diyIds) || isHaveVideoNotPost(context, diyIds));
	}




	/**
	 * Any matching stored image whose progress is not exactly 1 counts as not posted, including
	 * waiting (0), failed (-1) and part-way values.
	 */
	private boolean isHavePitureNotPost(Context context, String diyId) {
		List<UpLoadImageBean> upLoadImageBeens = getUploadFileData(context);
		for (int i = 0; i < upLoadImageBeens.size(); i++) {
			if (diyId.equals(upLoadImageBeens.get(i).getDiyId())) {
				if (upLoadImageBeens.get(i).getProgress() != 1) {
					return true;
				}
			}
		}
		return false;
	}

	private boolean isHaveVideoNotPost(Context context, String diyId) {
		List<UpLoadImageBean> upLoadImageBeens = getUploadVideoFileData(context);
		for (int i = 0; i < upLoadImageBeens.size(); i++) {
			if (diyId.equals(upLoadImageBeens.get(i).getDiyId())) {
				if (upLoadImageBeens.get(i).getProgress() != 1) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * True on the first id that still has an image not posted; an empty list gives false.
	 */
	private boolean isHavePitureNotPost(Context context, List<String> diyId) {
		for (int i = 0; i < diyId.size(); i++) {
			if (isHavePitureNotPost(context, diyId.get(i))) {
				return true;
			}
		}
		return false;
	}

	private boolean isHaveVideoNotPost(Context context, List<String> diyId) {
		for (int i = 0; i < diyId.size(); i++) {
			if (isHaveVideoNotPost(context, diyId.get(i))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 删除上传队列中的文件
	 *
	 * @param upLoadImageBean
	 */
	private synchronized void delUpLoadItem(Context context, UpLoadImageBean upLoadImageBean) {
		// Any exception, such as a null path, is printed and storage is left as it was.
		try {
			List<UpLoadImageBean> upLoadImageBeens = getUploadFileData(context);
			for (int i = 0; i < upLoadImageBeens.size(); i++) {
				// A file matches only when both path and url are equal; every match is removed,
				// not just the first.
				if (upLoadImageBeens.get(i).getFilePath().equals(upLoadImageBean.getFilePath()) && upLoadImageBeens.get(i).getFileUrl()
						.equals(upLoadImageBean.getFileUrl())) {
					upLoadImageBeens.remove(i--);
				} else {
					// Files that remain are zeroed so the persisted JSON never holds in-flight
					// progress.
					upLoadImageBeens.get(i).setProgress(0D);//保存时归零
				}
			}
			SharedPrefsUtil.putStringValue(context, KEY_SHAREPREFERENCE_UPLOAD_IMG, JSON.toJSONString(upLoadImageBeens));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 删除上传队列中的文件
	 *
	 * @param upLoadImageBean
	 */
	private synchronized void delUpLoadItemVideo(Context context, UpLoadImageBean upLoadImageBean) {
		// Video counterpart of delUpLoadItem over the video key.
		try {
			List<UpLoadImageBean> upLoadImageBeens = getUploadVideoFileData(context);
			for (int i = 0; i < upLoadImageBeens.size(); i++) {
				if (upLoadImageBeens.get(i).getFilePath().equals(upLoadImageBean.getFilePath()) && upLoadImageBeens.get(i).getFileUrl()
						.equals(upLoadImageBean.getFileUrl())) {
					upLoadImageBeens.remove(i--);
				} else {
					upLoadImageBeens.get(i).setProgress(0D);//保存时归零
				}
			}
			SharedPrefsUtil.putStringValue(context, KEY_SHAREPREFERENCE_UPLOAD_VIDEO, JSON.toJSONString(upLoadImageBeens));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 判断队列中的文件是否需要开始上传
	 */
	private void postImageFile(final Context context) {
		// Works on the freshly reloaded stored list, whose idle or failed beans the reload has put
		// into the progress map.
		List<UpLoadImageBean> upLoadImageBeans = getUploadFileData(context);
		for (int i = 0; i < upLoadImageBeans.size(); i++) {
			final UpLoadImageBean upLoadImageBean = upLoadImageBeans.get(i);
			if (upLoadImageBean.isAddToCard()) {
				// 0 or -1 starts or retries the upload; a part-way value means an upload is
				// already running, so it is left alone.
				if (upLoadImageBean.getProgress() == 0 || upLoadImageBean.getProgress() == -1) {
					//progress为0,和 -1
					upLoadImageBean.setProgress(0D);
					// The service is looked up by route path for each file that starts.
					UploadService uploadService = (UploadService) ARouter.getInstance().build("/upload/service/upload").navigation(context);
					// Callbacks run on the main thread, and the observer updates this same bean
					// object.
					uploadService.upload(upLoadImageBean.getFileUrl(), upLoadImageBean.getFilePath())
							.observeOn(AndroidSchedulers.mainThread())
							.subscribe(new MyDisposableObserver(context, upLoadImageBean));
				} else if (upLoadImageBean.getProgress() == 1) {
					//progress为1
					//如果上传完成且没有出错（progress=1），则触发已完成，然后将数据从缓存中清除
					delUpLoadItem(context, upLoadImageBean);
					// Passes the list loaded above, which still holds this file at progress 1, so
					// the map entry goes once all of the design's files there are done.
					cleanheahMap(upLoadImageBeans, upLoadImageBean.getDiyId());
				}
			}
		}
	}

	/**
	 * 上传图片后,相关数据回传
	 */
	private void postImageAfter(Context context, String imageUrl) {
		// Hands the uploaded image's url to SendRequseter after a successful upload.
		SendRequseter.postImageAfter(context, imageUrl, null);
	}

	private void postVideoFile(final Context context) {
		List<UpLoadImageBean> upLoadVideoBeens = getUploadVideoFileData(context);
		for (int i = 0; i < upLoadVideoBeens.size(); i++) {
			final UpLoadImageBean upLoadImageBean = upLoadVideoBeens.get(i);
			// Unlike images, videos start whatever their addToCard flag.
			if (upLoadImageBean.getProgress() == 0 || upLoadImageBean.getProgress() == -1) {
				//progress为0,和 -1
				upLoadImageBean.setProgress(0D);
				UploadService uploadService = (UploadService) ARouter.getInstance().build("/upload/service/upload").navigation(context);
				uploadService.upload(upLoadImageBean.getFileUrl(), upLoadImageBean.getFilePath())
						.observeOn(AndroidSchedulers.mainThread())
						.subscribe(new MyDisposableObserver(context, upLoadImageBean));
			} else if (upLoadImageBean.getProgress() == 1) {
				//progress为1
				//如果上传完成且没有出错（progress=1），则触发已完成，然后将数据从缓存中清除
				delUpLoadItemVideo(context, upLoadImageBean);
				cleanVideoheahMap(upLoadVideoBeens, upLoadImageBean.getDiyId());
			}
		}
	}

	/**
	 * 获取当前diy的进度
	 * 视频跟图片不要统一，使用getLotsDiyFileProgress
	 */
	public double getSingleDiyProgress(String diyId) {

		// 1 counts as complete; that is the answer for an empty id or for a design with no tracked
		// images. Videos are not part of this value.
		double progress = 1;

		if (!TextUtils.isEmpty(diyId)) {
			List<UpLoadImageBean> upLoadImageBeens = getHashMap().get(diyId);
			if (upLoadImageBeens == null || upLoadImageBeens.size() == 0) {
				return progress;
			} else {
				progress = getSingleDiyProgress(upLoadImageBeens, diyId);
			}
		}

		return progress;

	}

    /**
     * Example: images 0.4 and videos 0.8 give 0.6; images 1 and videos 0.5 give 0.5; a -1 from
     * either side gives 0.
     */
    public double getLotsDiyFileProgress(List<String> diyIds) {
        //如果存在进度为-1 则返回0
        double progress = 0D;

        double imgProgress = getLotsDiyProgress(diyIds);
        double videoProgress = getLotsDiyVideoProgress(diyIds);
		//单独上传计算视频跟图片的进度方式
		if (imgProgress == -1) {
			progress = 0D;
		} else if (videoProgress == -1) {
			progress = 0D;
		} else {
			// A kind with nothing pending reports 1, so it is left out rather than raising the
			// average.
			if (videoProgress == 1) {
				progress = imgProgress;
			} else {
				if (imgProgress == 1) {
					progress = videoProgress;
				} else {
					progress = (imgProgress + videoProgress) / 2;
				}
			}
		}
        return progress;
    }

	/**
	 * 获得多个相同类型的DIY的图片的进度
	 *
	 * @param diyIds
	 * @return
	 */
	private double getLotsDiyProgress(List<String> diyIds) {
		// With a null or empty list the result is 1.
		double progress = 1;
		if (diyIds != null && diyIds.size() != 0) {
			double progressAll = 0D;
			for (int i = 0; i < diyIds.size(); i++) {

				// Example for ids [a, "", b] with a at 0.5 and b untracked: (0.5 + 1 + 1) / 3 ≈
				// 0.83.
				if (TextUtils.isEmpty ( diyIds.get ( i ) ) ) {
					//diyId为空时按已完成计算
					progressAll += 1;
				}else{
					List<UpLoadImageBean> upLoadImageBeans = getHashMap().get(diyIds.get(i));
					if (upLoadImageBeans == null || upLoadImageBeans.size() == 0) {
						progressAll += 1;
					} else {
						double sync = getSingleDiyProgress(upLoadImageBeans, diyIds.get(i));
						// A single failed design makes the whole result -1 at once, with no
						// average taken.
						if (sync == -1) {
							return -1;
						}
						progressAll += sync;
					}
				}
			}
			progress = (progressAll / diyIds.size());
		}

		return progress;
	}


	/**
	 * 获得多个相同类型的DIY的视频的进度
	 *
	 * @param diyIds
	 * @return
	 */
	private double getLotsDiyVideoProgress(List<String> diyIds) {
		// Same averaging as getLotsDiyProgress, but over videoHashMap.
		double progress = 1;
		if (diyIds != null && diyIds.size() != 0) {
			double progressAll = 0D;
			for (int i = 0; i < diyIds.size(); i++) {
				if (TextUtils.isEmpty ( diyIds.get ( i ) ) ) {
					//diyId为空时按已完成计算
					progressAll += 1D;
				}else{
					List<UpLoadImageBean> upLoadImageBeans = getVideoHashMap().get(diyIds.get(i));
					if (upLoadImageBeans == null || upLoadImageBeans.size() == 0) {
						progressAll += 1;
					} else {
						double sync = getSingleDiyProgress(upLoadImageBeans, diyIds.get(i));
						if (sync == -1) {
							return -1;
						}
						progressAll += sync;
					}
				}
			}
			progress = (progressAll / diyIds.size());
		}

		return progress;
	}

	/**
	 * 获得当前DIY中所有图片的进度
	 *
	 * @param upLoadImageBeans
	 * @param diyId
	 * @return
	 */
	private synchronized double getSingleDiyProgress(List<UpLoadImageBean> upLoadImageBeans, String diyId) {
		// Example: matching files at 1, 0.5 and 0 give 1.5 / 3 = 0.5; all at 1 give 1; any at -1
		// gives -1.
		double progress;
		//所有上传成功的进度之和
		double progressAll = 0D;
		//上传队列中商品个数
		int count = 0;
		//上传成功的个数
		int countSuccess = 0;
		//上传出错的个数
		int countError = 0;
		for (int i = 0; i < upLoadImageBeans.size(); i++) {
			// Only entries whose diyId equals the argument are counted; others in the list are
			// ignored.
			if (diyId.equals(upLoadImageBeans.get(i).getDiyId())) {
				count++;//当前上传的diyid个数加1
				if (upLoadImageBeans.get(i).getProgress() == -1) {
					return -1;//只要有一个失败的，该diy上传失败，返回-1
				}//上传成功的个数+1
				if (upLoadImageBeans.get(i).getProgress() == 1) {
					countSuccess++;
					progressAll += upLoadImageBeans.get(i).getProgress();
				} else {
					progressAll += upLoadImageBeans.get(i).getProgress();
				}

			}
		}
		if (count == 0) {
			//当前diy没有上传队列中的图片
			progress = 1;
		} else {
			if (countSuccess == count) {
				//如果上传成功的个数等于上传队列中存在的个数，则进度为1,即100%
				progress = 1;
			} else {
				if (countError != 0 && countError == count - countSuccess) {
					//当前diyid上传队列中还有未上传成功的图片，且都失败了
					progress = -1;
				} else {
					//当前diyid上传队列中还有未上传成功的图片，即所有图片的进度之和/所有的商品的总数量
					progress = progressAll / count;
					// These logs print the outer instance's toString, not the bean.
					Log.e("progressAll / count", "-countSuccess: " + countSuccess + " " + toString());
					Log.e("progressAll / count", "-count: " + count + " " + toString());
					Log.e("progressAll / count", "-sync: " + progress + " " + toString());
				}
			}
		}
		return progress;
	}

	/**
	 * 删除刚刚上传之后的对应diy上的所有进度信息
	 *
	 * @param diyId
	 */
	private synchronized void cleanheahMap(List<UpLoadImageBean> upLoadImageBeans, String diyId) {
		// Drops the design's map entry only when every matching entry in the passed list reports
		// 1; with no matching entries the map is kept.
		int count = 0;
		int countSuccess = 0;
		if (upLoadImageBeans != null) {
			for (int i = 0; i < upLoadImageBeans.size(); i++) {
				if (diyId.equals(upLoadImageBeans.get(i).getDiyId())) {
					count++;//当前上传的diyid个数加1
					//上传成功的个数+1
					if (upLoadImageBeans.get(i).getProgress() == 1) {
						countSuccess++;
					}
				}
			}
			//如果存在个数之和等于成功的个数之和，则删除该对应diyid的上传成功的图片
			if (count != 0 && countSuccess == count) {
				getHashMap().remove(diyId);
			}
		}
	}


	/**
	 * 删除刚刚上传之后的对应diy上的所有进度信息
	 *
	 * @param diyId
	 */
	private synchronized void cleanVideoheahMap(List<UpLoadImageBean> upLoadImageBeans, String diyId) {
		// A null list, such as a video queue that was never created, leaves the map as it is.
		if (upLoadImageBeans == null) {
			return;
		}
		int count = 0;
		int countSuccess = 0;
		for (int i = 0; i < upLoadImageBeans.size(); i++) {
			if (diyId.equals(upLoadImageBeans.get(i).getDiyId())) {
				count++;//当前上传的diyid个数加1
				//上传成功的个数+1
				if (upLoadImageBeans.get(i).getProgress() == 1) {
					countSuccess++;
				}
			}
		}
		//如果存在个数之和等于成功的个数之和，则删除该对应diyid的上传成功的图片
		if (count != 0 && countSuccess == count) {
			getVideoHashMap().remove(diyId);
		}
	}

	/**
	 * Inner class, so it reads the outer queue fields; one is created per started upload and owns
	 * updating that upload's bean.
	 */
	class MyDisposableObserver extends DisposableObserver<UploadStatue> {
		private Context context;
		private UpLoadImageBean upLoadImageBean;

		MyDisposableObserver(Context context, UpLoadImageBean upLoadImageBean) {
			this.context = context;
			this.upLoadImageBean = upLoadImageBean;
		}

		@Override
		public void onNext(UploadStatue uploadState) {
			switch (uploadState.getState()) {
				case UPLOADED:
					upLoadImageBean.setProgress(1D);
					//如果上传完成且没有出错（progress=1），则触发已完成，然后将数据从缓存中清除
					if (upLoadImageBean.getType() == 1) {
						delUpLoadItem(context, upLoadImageBean);
						// Checks the in-memory queue field, not storage; a null or emptied queue
						// matches no entry, so the map entry is kept.
						cleanheahMap(upLoadImageBeens, upLoadImageBean.getDiyId());
						postImageAfter(context, CommonUtil.convertUrl(upLoadImageBean.getFileUrl()));
					} else {
						delUpLoadItemVideo(context, upLoadImageBean);
						cleanVideoheahMap(upLoadVideoBeens, upLoadImageBean.getDiyId());
					}
					PostImageEvent postImageEnvent = new PostImageEvent();
					// The event carries no data; subscribers are expected to re-read the progress
					// getters.
					EventBus.getDefault().post(postImageEnvent);

					break;
				case UPLOADING:
					// Reports only rises of more than 0.01: from 0.30, 0.305 is ignored, while
					// 0.312 is stored and announced.
					if (uploadState.getProgress() - upLoadImageBean.getProgress() > 0.01) {
						upLoadImageBean.setProgress(uploadState.getProgress());

						PostImageEvent postImageEnv = new PostImageEvent();
						EventBus.getDefault().post(postImageEnv);
					}
					break;
				default:
					break;
			}
		}

		@Override
		public void onError(Throwable e) {
			// -1 makes the progress getters report failure, and the next postAllFile retries this
			// file because the reload copies -1 onto the stored bean.
			upLoadImageBean.setProgress(-1D);
			PostImageEvent postImageEnvent = new PostImageEvent();
			EventBus.getDefault().post(postImageEnvent);
		}

		/**
		 * Nothing to do here; the UPLOADED state in onNext already handles a finished file.
		 */
		@Override
		public void onComplete() {
		}
	}
}
