/*
 * Picks storage directories for each STORAGE_TYPE on the external card and on non-removable
 * volumes, and creates them when a card is available. getInstance builds a shared instance that
 * finds internal volumes by reflection and records the external storage root; on every call it
 * then tries to create the app directory and one hidden subdirectory per storage type. Reads walk
 * the candidate directories, external first, and return the first path that exists. Writes choose
 * the first directory whose card root has at least the type's minimum free space, and flag a
 * warning when that space is below a per-card threshold. Free space is measured live with StatFs,
 * so results change as cards mount or fill.
 */
package com.briribex.common.multicard;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.briribex.activity.application.ApplicationBase;
import com.briribex.common.log.LogUtil;
import com.briribex.common.multicard.StorageUtil.STORAGE_TYPE;
import com.briribex.common.util.StringUtil;
import com.briribex.data.cfg.ConfigUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MultiCard {

	private static MultiCard instance;				// 单例

	private static final String TAG = "MultiCard";

	/**
	 * The warning thresholds are 100 MB (104857600 bytes) for either card type and 50 MB for any
	 * other type code; these int products fit without overflow.
	 */
	private static final long DEF_EXTERNAL_SDCARD_WARNNING_LIMIT_SPACE_SIZE = 100 * 1024 * 1024;			// 外置SDCARD空间警告阀值
	private static final long DEF_INTERNAL_SDCARD_WARNNING_LIMIT_SPACE_SIZE = 100 * 1024 * 1024;			// 内置SDCARD空间警告阀值
	private static final long DEF_PHONE_WARNNING_LIMIT_SPACE_SIZE = 50 * 1024 * 1024; // 机身存储空间警告阀值
	static final long DEF_ERROR_LIMIT_SPACE_SIZE = 20 * 1024 * 1024;// 存储空间错误限制

	/**
	 * Evaluated once at class load from the configured log directory, so ApplicationBase must
	 * already have an instance; the trailing "/" lets callers append a subdirectory name directly.
	 */
	public static String ECP_DIRECTORY_NAME = ConfigUtil.newInstance(ApplicationBase.getInstance().getApplicationContext()).getLogdir() + "/";		// 对外目录

	public static final long M = 1024 * 1024;

	/**
	 * Type codes stored in StorageDirectory.type; they choose the warning threshold and which
	 * creation flag is updated.
	 */
	private final int DIRECTORY_EXTERNAL_SDCARD = 0;// 外置SD卡
	private final int DIRECTORY_INTERNAL_SDCARD = 1;// 内置SD卡

	/**
	 * An empty file with this name is placed in every storage-type subdirectory so media scanners
	 * skip its contents.
	 */
	protected static String NO_MEDIA_FILE_NAME = ".nomedia";					// 强制隐藏媒体查询标识文件名



	/**
	 * Set before a creation pass and cleared by makeDirectoryCheck on any failed mkdir, so a
	 * failed pass is retried on the next getInstance call.
	 */
	private boolean isMakeExternalSDCardDirectory;							// 是否已生成外置SD卡目录
	private boolean isMakeInternalSDCardDirectory;							// 是否已生成内置SD卡目录

	/**
	 * Filled from Environment.getExternalStorageDirectory when the instance is created;
	 * mInternalSDCardPath holds every non-removable volume path found by initInternalSDCard.
	 */
	private String mExternalSDCardPath = "";									// 外置SDCARD
	private List<String> mInternalSDCardPath = new ArrayList<String>();	// 内置SDCARD

	/**
	 * 存储目录
	 */
	protected class StorageDirectory {
		/**
		 * One of the DIRECTORY_* codes.
		 */
		public int type;
		/**
		 * Full directory path: the card root, then "/", then ECP_DIRECTORY_NAME, then the storage
		 * type's directory name.
		 */
		public String path;
		/**
		 * Set only by getWriteDirectoryByDirType; it stays 0 on objects that come straight from
		 * getDirectorysByDirType.
		 */
		public long residualSpace;			// 空闲空间
		/**
		 * The card root; free space is measured here rather than on path.
		 */
		public String rootDirectory;

		public StorageDirectory(String path, int type, String rootDirectory) {
			this.path = path;
			this.type = type;
			this.rootDirectory = rootDirectory;
		}
	}

	public MultiCard() {
	}

	/**
	 * Concatenates "/", ECP_DIRECTORY_NAME and StorageUtil.getImageType(); no card root is
	 * prefixed.
	 */
	public static String getFilePath() {
		StringBuilder sb = new StringBuilder();
		return sb.append("/").append(ECP_DIRECTORY_NAME).append(StorageUtil.getImageType()).toString();
	}

	/**
	 * Creates the shared instance lazily on the first call, internal volumes first and then the
	 * external root. Every call, including later ones, runs makeAllDirectory, so directories are
	 * created once a card becomes available.
	 */
	public static MultiCard getInstance() {

		if (instance == null) {
			instance = new MultiCard();
			instance.initInternalSDCard(ApplicationBase.getInstance()
					.getApplicationContext());

			instance.mExternalSDCardPath = Environment
					.getExternalStorageDirectory().getAbsolutePath();
			LogUtil.d(TAG, "external" + instance.mExternalSDCardPath);
		}

		instance.makeAllDirectory();

		return instance;
	}

	/**
	 * 初始化
	 */
	static void init() {
		getInstance();
	}

	/**
	 * 获取读取路径
	 *
	 * @return 读取路径
	 */
	String getReadPath(String fileName, STORAGE_TYPE fileType) {
		// An empty or null file name skips the search and returns "".
		if (!TextUtils.isEmpty(fileName)) {
			List<StorageDirectory> readDirectorys = getDirectorysByDirType(fileType);
			// Directories come external first and then each internal volume in order, so an
			// existing copy on the external card wins.
			for (StorageDirectory readDirectory : readDirectorys) {

				String path = "";
				// For MD5-bucketed types, the prefix from StringUtil.getMD5Prefix goes between the
				// directory and the file name.
				if (fileType.storageByMD5) {
					path = readDirectory.path + StringUtil.getMD5Prefix(fileName) + fileName;
				} else {
					path = readDirectory.path + fileName;
				}
				File file = new File(path);
				if (file.exists()) {
					return path;
				}
			}
		}
		return "";
	}
	/**
	 * 获取读取路径
	 * @param fileName file name
	 * @param fileType file type
	 * @return 读取路径
	 */
	String getReadDir(String fileName, STORAGE_TYPE fileType) {
		// Runs the same search as getReadPath, but returns the first existing directory (including
		// the MD5 prefix part when used) instead of the file, or "" if none exists.
		if (!TextUtils.isEmpty(fileName)) {
			List<StorageDirectory> readDirectorys = getDirectorysByDirType(fileType);
			for (StorageDirectory readDirectory : readDirectorys) {

				String path = "";
				if (fileType.storageByMD5) {
					path = readDirectory.path + StringUtil.getMD5Prefix(fileName);
				} else {
					path = readDirectory.path;
				}
				File file = new File(path);
				if (file.exists()) {
					return path;
				}
			}
		}
		return "";
	}

	/**
	 * 获取写入路径
	 * 
	 * @param fileName 文件名
	 * @param fileType 文件类型
	 * @return 写入路径
	 * @throws LimitSpaceUnwriteException
	 *             在空间限定范围类不可写入
	 * @throws IllegalArgumentException
	 *             参数有误
	 */
	MultiCardFilePath getWritePath(String fileName, STORAGE_TYPE fileType)
			throws LimitSpaceUnwriteException, IllegalArgumentException {
		// Only the path is computed here; no directory or file is created.
		if (TextUtils.isEmpty(fileName)) {
			throw new IllegalArgumentException();
		}

		// Passing the external type code applies no type filter, so any listed directory can be
		// chosen, external first.
		StorageDirectory writeDirectory = getWriteDirectoryByDirType(fileType,
				DIRECTORY_EXTERNAL_SDCARD);

		// Null means no card root has at least fileType.storageMinSize bytes free.
		if (writeDirectory == null) {
			throw new LimitSpaceUnwriteException();
		} else {
			MultiCardFilePath multiCardFilePath = new MultiCardFilePath();
			if (fileType.storageByMD5) {
				multiCardFilePath.setFilePath(writeDirectory.path
						+ StringUtil.getMD5Prefix(fileName) + fileName);
			} else {
				multiCardFilePath.setFilePath(writeDirectory.path + fileName);
			}

			// The write is still allowed below the warning threshold and only the code changes;
			// for example, 80 MB free on the external card gives RET_LIMIT_SPACE_WARNNING.
			if (limitSpaceWarnning(writeDirectory, fileType)) {
				multiCardFilePath.setCode(MultiCardFilePath.RET_LIMIT_SPACE_WARNNING);
			} else {
				multiCardFilePath.setCode(MultiCardFilePath.RET_OK);
			}
			return multiCardFilePath;
		}
	}

	/**
	 * 判断是否有可写入的目录
	 * 
	 * @param fileType
	 *            文件类型
	 * @return true 有可写入的目录
	 */
	boolean isLimitSDCardSpaceForWriteError(STORAGE_TYPE fileType,
											int directoryType) {
		// Returns true when some directory passes the minimum-space check for the given type and
		// directory code.
		StorageDirectory writeDirectory = getWriteDirectoryByDirType(
				fileType, directoryType);
		if (writeDirectory == null) {
			return false;
		}

		return true;
	}

	/**
	 * 判断是否有可写入且空间无需报警的目录
	 * 
	 * @param fileType
	 *            文件类型
	 * @return true 可写入且空间充足
	 */
	boolean isLimitSDCardSpaceForWriteWarning(STORAGE_TYPE fileType,
											  int directoryType) {
		// Also returns false when the chosen directory is below its warning threshold, so true
		// means enough room and no warning.
		StorageDirectory writeDirectory = getWriteDirectoryByDirType(
				fileType, directoryType);
		if (writeDirectory == null) {
			return false;
		}

		if (limitSpaceWarnning(writeDirectory, fileType)) {
			return false;
		}

		return true;
	}

	/**
	 * 剩余空间是否低于警告阀值
	 * 
	 * @param writeDirectory
	 *            写入目录
	 * @param fileType
	 *            文件类型
	 * @return true 低于警告阀值
	 */
	private boolean limitSpaceWarnning(StorageDirectory writeDirectory,
									   STORAGE_TYPE fileType) {
		// Relies on residualSpace set by getWriteDirectoryByDirType; for example, an external
		// threshold of 104857600 against 83886080 free (80 MB) returns true.
		if (getDirectoryWarnningLimitSpace(writeDirectory.type) > writeDirectory.residualSpace) {
			return true;
		}

		return false;
	}

	/**
	 * 内外置SDCARD是否存在
	 * 
	 * @return true 存在
	 */
	boolean isSDCardExist() {
		// 内外置SDCARD是否存在
		if (isExternalSDCardExist() || isInternalSDCardExist()) {
			return true;
		}
		return false;
	}

	/**
	 * 外置SDCARD是否存在
	 * 
	 * @return true 存在
	 */
	boolean isExternalSDCardExist() {
		// A mounted card counts only if StatFs reports free space above zero, so a full card or an
		// unreadable path counts as absent.
		boolean bExist = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
		if (bExist) {
			if (getExternalSDCardSpace() > 0) {
				return true;
			}
		}

		return false;
	}

	/**
	 * 内置SDCARD是否存在
	 * 
	 * @return true 存在
	 */
	boolean isInternalSDCardExist() {
		// True only when at least one non-removable volume was found and the largest free space
		// among them is above zero.
		boolean bExist = mInternalSDCardPath != null
				&& mInternalSDCardPath.size() > 0;
		if (bExist) {
			if (getInternalSDCardSpace() > 0) {
				return true;
			}
		}

		return false;
	}

	/**
	 * 初始化内置SDCARD
	 * 
	 * @param context
	 *            请传递application context
	 */
	private void initInternalSDCard(Context context) {
		// Reset so that a repeated call starts from an empty list.
		mInternalSDCardPath = new ArrayList<String>();
		Object storageManager = context.getSystemService(Context.STORAGE_SERVICE);

		// 获取所有挂载的SDCARD
		Object[] volumes = (Object[]) ReflectionUtil.invokeByObject(storageManager, "getVolumeList", null);
		if (volumes != null) {
			for (Object volume : volumes) {
				// 读取内置SDCARD路径及是否是外置存储
				String path = null;
				String removable = null;
				try {
					// Parses the volume's toString text: for "mPath=/storage/a, mRemovable=false,
					// ..." the path becomes "/storage/a" and removable becomes "false". A missing
					// key, or no comma after the value, makes substring throw, and the volume is
					// skipped.
					path = volume.toString();
					path = path.substring(path.indexOf("mPath="));
					path = path.substring("mPath=".length(),
							path.indexOf(","));

					removable = volume.toString();
					removable = removable.substring(removable
							.indexOf("mRemovable="));
					removable = removable.substring("mRemovable=".length(),
							removable.indexOf(","));

				} catch (Exception e) {
					e.printStackTrace();
					// Clearing path makes the check below skip this volume even if removable was
					// parsed.
					path = null;
				}

				if (!TextUtils.isEmpty(path)
						&& !TextUtils.isEmpty(removable)) {
					// Only volumes reported as non-removable are kept; the external card comes
					// from Environment instead.
					if (removable.equalsIgnoreCase("false")) {
						LogUtil.d(TAG, "internal " + path);
						mInternalSDCardPath.add(path);
					}
				}
			}
		}
	}

	/**
	 * 获取外置SDCARD剩余空间
	 * 
	 * @return 外置SDCARD剩余空间 Byte
	 */
	private long getExternalSDCardSpace() {
		// Returns 0 when the path is empty or StatFs fails.
		return getResidualSpace(mExternalSDCardPath);
	}

	/**
	 * 获取内置SDCARD剩余空间
	 * 
	 * @return 内置SDCARD剩余空间 Byte
	 */
	private long getInternalSDCardSpace() {
		// Takes the largest free space among all internal volumes, or 0 when there are none.
		long maxInternalSpace = 0;

		if (mInternalSDCardPath != null && mInternalSDCardPath.size() > 0) {
			for (String internalSDCardPath : mInternalSDCardPath) {
				long tmpInternalSDCardSpace = getResidualSpace(internalSDCardPath);
				if (tmpInternalSDCardSpace > maxInternalSpace) {
					maxInternalSpace = tmpInternalSDCardSpace;
				}
			}
		}
		return maxInternalSpace;
	}

	/**
	 * 获取读取目录
	 * 
	 * @param fileType
	 *            文件类型
	 * @return 读取目录
	 */
	String getReadDirectoryByDirType(STORAGE_TYPE fileType) {
		// Unlike getReadDir, this does not check existence: it returns the first non-empty
		// candidate path, or null rather than "" when no card is present.
		List<StorageDirectory> readDirectorys = getDirectorysByDirType(fileType);

		List<String> readPaths = new ArrayList<String>();
		for (StorageDirectory readDirectory : readDirectorys) {
			if (!TextUtils.isEmpty(readDirectory.path))
				readPaths.add(readDirectory.path);
		}

		if (readPaths.size() == 0)
			return null;
		else
			return readPaths.get(0);
	}
	/**
	 * 取得目录文件夹
	 * 
	 * @param fileType 文件类型
	 * @return 目录文件夹
	 */
	protected List<StorageDirectory> getDirectorysByDirType(STORAGE_TYPE fileType) {
		// For example, with ECP_DIRECTORY_NAME "logs/" and storageDirName "img", the suffix is
		// "/logs/img", which is appended to each card root.
		String endDirectoryName = String.format("/%s%s", ECP_DIRECTORY_NAME, fileType.storageDirName);
		List<StorageDirectory> result = new ArrayList<StorageDirectory>();
		// A card is listed only if it passes the existence checks above at this moment, so the
		// list can be empty.
		if (isExternalSDCardExist()) {
			result.add(new StorageDirectory(mExternalSDCardPath + endDirectoryName,
					DIRECTORY_EXTERNAL_SDCARD,
					mExternalSDCardPath));
		}
		
		if (isInternalSDCardExist()) {
			for (String internalSDCardPath : mInternalSDCardPath) {
				result.add(new StorageDirectory(internalSDCardPath
						+ endDirectoryName, DIRECTORY_INTERNAL_SDCARD,
						internalSDCardPath));
			}
		}
		return result;
	}

	/**
	 * 取得写入目录
	 * 
	 * @param fileType 文件类型
	 * @return 写入目录
	 */
	private StorageDirectory getWriteDirectoryByDirType(STORAGE_TYPE fileType,
														int directoryType) {
		// Returns the first directory, in list order, whose card root has at least storageMinSize
		// bytes free, or null when none does.
		List<StorageDirectory> writeDirectorys = getDirectorysByDirType(fileType);
		for (StorageDirectory writeDirectory : writeDirectorys) {
			if (directoryType == DIRECTORY_INTERNAL_SDCARD) {
				if (writeDirectory.type != DIRECTORY_EXTERNAL_SDCARD) {
					continue;
				}
			}
			long residualSpace = getResidualSpace(writeDirectory.rootDirectory);
			if (residualSpace >= fileType.storageMinSize) {
				// Stored on the returned object so that limitSpaceWarnning can compare it with the
				// threshold.
				writeDirectory.residualSpace = residualSpace;
				return writeDirectory;
			}
		}
		return null;
	}

	/**
	 * 获取SD Card剩余空间
	 *
	 * @param strDirectoryPath
	 *             SDCard目录
	 * @return 返回SD Card剩余空间 Byte
	 */
	private long getResidualSpace(String strDirectoryPath) {
		StatFs statfs;
		long blockSize;
		long availableSize;
		long residualSpace;

		// Starts at 0, so an invalid path or a StatFs failure reads as no free space.
		residualSpace = 0;
		try {
			statfs = new StatFs(strDirectoryPath);
			blockSize = statfs.getBlockSize();
			availableSize = statfs.getAvailableBlocks();
			// Free bytes are block size times available blocks, done in long; for example, 4096 ×
			// 25600 = 104857600 (100 MB).
			residualSpace = blockSize * availableSize;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return residualSpace;
	}

	/**
	 * 取得存储空间警告阀值
	 * 
	 * @param nDirectoryType
	 *            目录类型
	 * @return 存储空间警告阀值 Byte
	 */
	private long getDirectoryWarnningLimitSpace(int nDirectoryType) {
		// Unknown type codes fall back to the 50 MB phone threshold.
		long warnningLimitSpace = DEF_PHONE_WARNNING_LIMIT_SPACE_SIZE;

		switch (nDirectoryType) {
		case DIRECTORY_EXTERNAL_SDCARD:
			warnningLimitSpace = DEF_EXTERNAL_SDCARD_WARNNING_LIMIT_SPACE_SIZE;
			break;

		case DIRECTORY_INTERNAL_SDCARD:
			warnningLimitSpace = DEF_INTERNAL_SDCARD_WARNNING_LIMIT_SPACE_SIZE;
			break;

		default:
			break;
		}
		return warnningLimitSpace;
	}

	/**
	 * 创建所有目录
	 */
	private void makeAllDirectory() {
		// The external card is handled first, then the internal volumes.
		makeDirectory(DIRECTORY_EXTERNAL_SDCARD);
		makeDirectory(DIRECTORY_INTERNAL_SDCARD);
	}

	/**
	 * 创建各类目录
	 * 
	 * @param directoryType 目录类型
	 */
	private void makeDirectory(int directoryType) {
		List<String> rootDirectorys = new ArrayList<String>();

		switch (directoryType) {
		case DIRECTORY_EXTERNAL_SDCARD:
			// Root paths are gathered before the guard; the return skips creation when it was
			// already done or the card is absent.
			rootDirectorys.add(mExternalSDCardPath);
			if (isMakeExternalSDCardDirectory || !isExternalSDCardExist()) {
				return;
			}
			// Marked done before creation starts; makeDirectoryCheck clears the flag if any mkdir
			// fails.
			isMakeExternalSDCardDirectory = true;
			break;
		case DIRECTORY_INTERNAL_SDCARD:
			for (String internalSDCardPath : mInternalSDCardPath) {
				rootDirectorys.add(internalSDCardPath);
			}
			if (isMakeInternalSDCardDirectory || !isInternalSDCardExist()) {
				return;
			}
			isMakeInternalSDCardDirectory = true;
			break;
		default:
			return;
		}

		// The app directory is created before its subdirectories because mkdir creates only one
		// level; a failure at either level clears the done flag.
		for (String rootDirectory : rootDirectorys) {
			String appDirectory = rootDirectory + "/" + ECP_DIRECTORY_NAME;
			boolean bOk = mkdir(appDirectory, false);
			makeDirectoryCheck(directoryType, bOk);
			for (STORAGE_TYPE storageType : StorageUtil.STORAGE_TYPE.values()) {
				// Storage-type subdirectories are hidden with a .nomedia file, but the app
				// directory is not.
				bOk = mkdir(appDirectory + storageType.storageDirName, true);
				makeDirectoryCheck(directoryType, bOk);
			}
		}
	}

	/**
	 * 创建目录检查
	 * 
	 * @param directoryType
	 *            目录类型
	 * @param bOk
	 *            是否创建成功
	 */
	private void makeDirectoryCheck(int directoryType, boolean bOk) {
		// Only failures change state, clearing the flag so the next makeDirectory call retries;
		// success never sets it.
		if (!bOk) {
			switch (directoryType) {
			case DIRECTORY_EXTERNAL_SDCARD:
				isMakeExternalSDCardDirectory = false;
				break;
			case DIRECTORY_INTERNAL_SDCARD:
				isMakeInternalSDCardDirectory = false;
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 创建目录
	 * 
	 * @param strPath 目录路径
	 * @param hide	是否强制隐藏
	 * @return 创建是否成功
	 */
	private boolean mkdir(String strPath, boolean hide) {
		File file = new File(strPath);

		// An existing path counts as success, without checking that it is a directory.
		if (file.exists() == false) {
			boolean bResult = file.mkdir();
			if (hide) {
				// Tried even when mkdir failed; in that case the IOException is caught and
				// printed.
				createNoMediaFile(strPath);
			}
			return bResult;
		}

		if (hide) {
			createNoMediaFile(strPath);
		}

		return true;
	}

	/**
	 * 创建图片隐藏文件
	 * 
	 * @param strPath
	 *            目录路径
	 */
	private void createNoMediaFile(String strPath) {
		File noMediaFile = new File(strPath + "/" + NO_MEDIA_FILE_NAME);
		try {
			// Does nothing if the file already exists.
			noMediaFile.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
