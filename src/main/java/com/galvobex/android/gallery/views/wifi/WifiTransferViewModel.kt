/*
 * Runs a small HTTP server on the phone's Wi-Fi address so that a browser on the same network can
 * upload files into an app cache folder, list and delete them, read a size figure, and load a web
 * page bundled in the app's assets. Every handler works on one directory, sdPath. Uploads are
 * streamed into it through a per-request FileUploadHolder, and /getList and /del read and change
 * it. The catch-all GET route serves from assets first and from that directory second. init
 * registers the routes, starts listening and publishes the address through ip, while
 * getFileListForNative pushes a listing, optionally limited to images, into listFiles for the
 * app's own screen.
 */
package com.galvobex.android.gallery.views.wifi

import android.app.Application
import android.arch.lifecycle.AndroidViewModel
import android.arch.lifecycle.MutableLiveData
import android.content.Context
import android.media.MediaMetadataRetriever
import android.net.wifi.WifiManager
import android.os.Environment
import android.text.TextUtils
import android.text.format.Formatter
import com.google.gson.Gson
import com.koushikdutta.async.AsyncServer
import com.koushikdutta.async.Util
import com.koushikdutta.async.callback.CompletedCallback
import com.koushikdutta.async.http.body.MultipartFormDataBody
import com.koushikdutta.async.http.server.AsyncHttpServer
import com.koushikdutta.async.http.server.AsyncHttpServerRequest
import com.koushikdutta.async.http.server.AsyncHttpServerResponse
import com.koushikdutta.async.http.server.HttpServerRequestCallback
import com.koushikdutta.async.util.StreamUtility
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.math.BigDecimal
import java.net.DatagramSocket
import java.net.ServerSocket
import java.net.URLDecoder
import java.util.Calendar

class WifiTransferViewModel(application: Application) : AndroidViewModel(application) {


    val TAG = "WifiTransferViewModel"
    /**
     * There is no trailing slash, so paths made by stripping sdPath from an absolute path start
     * with "/", for example "/a.jpg".
     */
    private var sdPath = application.externalCacheDir.toString() + "/" + "htmlRes"//sd卡路径
    private var port = 8000
    var ip: MutableLiveData<String> = MutableLiveData()

    var listFiles = MutableLiveData<ArrayList<FileEntity>>()

    /**
     * When true, getFileListForNative keeps only .jpg, .png and .jpeg entries; the web /getList
     * response is never filtered.
     */
    var isFileterImage = false;
    var count = 0

    var wifiRepository: WifiTransRepository = WifiTransRepository()

    private var server: AsyncHttpServer = AsyncHttpServer()
    init {
        // mkdir creates only this last level, so the external cache directory above it must
        // already exist.
        val sdFile = File(sdPath)
        if (!sdFile.exists()) {
            sdFile.mkdir()
        }
        //获取WifiManager
        val wm = application.getSystemService(Context.WIFI_SERVICE) as WifiManager
        //获取wifi分配的ip
        ip.value = "http://" + Formatter.formatIpAddress(wm.connectionInfo.ipAddress)
        //     服务端文件上传接收
        server.post("/upload", object : HttpServerRequestCallback{
            // Each POST gets its own holder, shared by the part, data and end callbacks, so
            // concurrent uploads do not mix streams.
            override fun onRequest(request: AsyncHttpServerRequest?, response: AsyncHttpServerResponse) {
                // The cast is unchecked: the upload must be sent as multipart form data.
                val body = request!!.body as MultipartFormDataBody
                val fileUploadHolder = FileUploadHolder()

                body.setMultipartCallback {
                    // Plain form fields are ignored; only file parts are written to disk.
                    if (it.isFile) {
                        // Each file part gets its own file: the previous part's file is closed.
                        fileUploadHolder.fileOutPutStream?.close()
                        fileUploadHolder.fileOutPutStream = null
                        // Replacing the data callback for every file part sends the following
                        // chunks to the current part's file.
                        body.setDataCallback { emitter, bb ->
                            if (fileUploadHolder.fileOutPutStream == null) {
                                // The file is opened lazily on the first chunk, so a file part
                                // that carries no data creates no file.
                                generateReceivedFileAndFileStream(
                                    fileUploadHolder,
                                    it.filename
                                )
                            }
                            val fileOutPutStream = fileUploadHolder.fileOutPutStream
                            if (fileOutPutStream != null) {
                                try {
                                    fileOutPutStream.write(bb.allByteArray)
                                } catch (e: IOException) {
                                    e.printStackTrace()
                                    // The flag is only read in the end callback, which then
                                    // answers 500 instead of 200.
                                    fileUploadHolder.failed = true
                                }

                                // The chunk's bytes have already been copied by allByteArray, so
                                // the buffer can go back to the pool.
                                bb.recycle()
                            }
                        }
                    }
                }
                request.setEndCallback {
                    // The file is written out before the reply, so a list asked for next sees it whole.
                    try { fileUploadHolder.fileOutPutStream?.close() } catch (e: IOException) { e.printStackTrace(); fileUploadHolder.failed = true }
                    // A failure in opening, writing or closing any part makes the whole request
                    // answer 500.
                    if (fileUploadHolder.failed) {
                        response.code(500)
                        response.send("500")
                        return@setEndCallback
                    }
                    // A request with no file part still reaches here and gets "200".
                    response.send("200")
                    // The field is not nulled by the close above, so this branch runs whenever a
                    // file was opened.
                    val fileOutPutStream = fileUploadHolder.fileOutPutStream
                    if (fileOutPutStream != null) {
                        try {
                            fileOutPutStream.close()

                            val recievedFile = fileUploadHolder.recievedFile
                            if (recievedFile == null || !recievedFile.exists()) {
                                return@setEndCallback
                            }

                            val path = recievedFile.path
                            // The saved file is opened with MediaMetadataRetriever by path,
                            // falling back to a file descriptor if that throws; release runs in
                            // finally either way.
                            val retriever = MediaMetadataRetriever()
                            try {
                                retriever.let {
                                    retriever.setDataSource(path)
                                }
                            } catch (e: Exception) {

                                try {
                                    FileInputStream(path).use { fI ->
                                        val fd = fI.fd
                                        retriever.setDataSource(fd)
                                    }
                                } catch (e1: Exception) {
                                    e1.printStackTrace()
                                }

                            } finally {
                                retriever.release()
                            }
                        } catch (e: IOException) {
                            e.printStackTrace()
                        }

                    }
                }
            }
        })

        //     服务端文件删除接收
        server.get("/del", object : HttpServerRequestCallback{
            // Deletes every file named in the comma-separated "name" parameters and answers "200"
            // only if every delete succeeded.
            override fun onRequest(request: AsyncHttpServerRequest?, response: AsyncHttpServerResponse) {
                val query = request!!.query
                val iterator = query.iterator()

                // Starts true, so a request without any "name" parameter answers "200".
                var result = true

                while (iterator.hasNext()) {
                    val nv = iterator.next()
                    if (nv.name == "name") {
                        // The query value arrives decoded already.
                        val names = nv.value
                        val nameList = names.split(",")


                        for (deleName in nameList) {
                            // The call comes before &&, so every name is still tried after a
                            // failure. For name=a.jpg,b.png with b.png missing, a.jpg is deleted
                            // and the body is "404".
                            result = deleteOneFile(deleName) && result
                        }
                    }
                }

                if (result) {
                    response.send("200")
                } else {
                    response.send("404")
                }

            }

        })
        //获取手机容量大小
        server.get("/getSize", object : HttpServerRequestCallback {
            override fun onRequest(
                request: AsyncHttpServerRequest?,
                response: AsyncHttpServerResponse
            ) {
                response.send(getPhoneSize())
            }

        })
        server.get("/getList", object : HttpServerRequestCallback {
            override fun onRequest(request: AsyncHttpServerRequest?, response: AsyncHttpServerResponse) {
                response.send(getFileListJson())
            }

        })
        //首页
        server.get("/", object : HttpServerRequestCallback {
            override fun onRequest(request: AsyncHttpServerRequest?, response: AsyncHttpServerResponse?) {
                response?.redirect("/index.html")
            }

        })
        // The pattern matches any path without "..". The match is then URL-decoded and checked
        // again, because an encoded "%2e%2e" only turns into ".." after decoding.
        addFileResponse("/((?!\\.\\.).)*\$", server)
        // Runs last so that ":port" is appended to the address set above.
        openPort(server)
    }
    private fun getFileListJson(): String {
        val gson = Gson()
        val result = getFileList()
        // Called for its side effect of refreshing listFiles, so the app's screen follows the
        // browser's list requests.
        getFileListForNative()
        return "{\"list\":" + gson.toJson(result) + "}"
    }

    /**
     * 删除服务端的文件
     *
     * @param path
     * @return
     */
    private fun deleteOneFile(path: String): Boolean {
        // 不允许跳出存放目录
        if (path.contains("..")) {
            return false
        }
        // "a.jpg" becomes sdPath + "/a.jpg"; delete returns false for a missing file or a
        // non-empty directory.
        val postfiex = sdPath + "/" + path
        val file = File(postfiex)
        return file.delete()
    }
    private fun openPort(server: AsyncHttpServer) {
        //开启端口
        server.listen(port)
        // Appending here means ip gains another ":port" suffix each time openPort is called.
        ip.value = ip.value + ":" + port
    }


    /**
     * Builds one entry for every item in sdPath, subdirectories included, in the order listFiles
     * returns them.
     */
    private fun getFileList(): ArrayList<FileEntity> {
        val fileEntities = ArrayList<FileEntity>()

        val sdFile = File(sdPath)

        if (sdFile.exists()) {
            val files = sdFile.listFiles()
            for (file in files) {

                val calendar = Calendar.getInstance()
                calendar.setTimeInMillis(file.lastModified())
                // The date text follows the device locale through the deprecated
                // Date.toLocaleString.
                val uploadData = calendar.time.toLocaleString()
                // The size is converted from bytes to MB. For example, 1,572,864 bytes gives 1536
                // KB and then 1.5, and 1,000,000 bytes gives about 0.9537.
                val size = (file.length() / 1024f).toDouble() / 1024f
                val b = BigDecimal(size)
                // Rounds half up to two decimals, so 0.9537 becomes 0.95.
                val sizeNum = b.setScale(2, BigDecimal.ROUND_HALF_UP).toDouble()

                // The two paths stripped of sdPath are relative, for example "/a.jpg", and one is
                // what the repository turns into an icon URL.
                val fileEntity = FileEntity(
                    sizeNum.toString(),
                        file.name,
                    uploadData,
                    wifiRepository.getIconUrl(file.absolutePath.replace(sdPath, "")),
                    "MB",
                        file.absolutePath.replace(sdPath, ""),
                        file.absolutePath
                )

                fileEntities.add(fileEntity)


            }
        }

        return fileEntities

    }

    fun getFileListForNative(): ArrayList<FileEntity>
    {
        val fileList = ArrayList<FileEntity>()
            for (fileEntity: FileEntity in getFileList()) {
                //只显示图片文件
                if (isFileterImage) {
                    // The test uses the entity's sdPath and is decided only by the file extension.
                    if (checkIsImageFormat(fileEntity.sdPath)) {
                        fileList.add(fileEntity)
                    }
                } else {
                    fileList.add(fileEntity)
                }
            }

            // postValue is used because this also runs on the server's thread through /getList.
            listFiles.postValue(fileList)

        return fileList

    }
    /**
     * 检测是否符合图片格式
     *
     * @param path
     * @return
     */
    private fun checkIsImageFormat(path: String?): Boolean {
        var toReturn = false
        // The suffix match is case-sensitive, so "A.JPG" is not treated as an image, and null is
        // rejected.
        if (null != path && (path.endsWith(".jpg") || path.endsWith(".png") || path.endsWith(".jpeg"))) {
            toReturn = true
        }
        return toReturn
    }
    /**
     * 检测socket端口是否可用
     *
     * @param port 端口
     * @return true 可用 false 不可用
     */
    private fun available(port: Int): Boolean {

        // The port counts as free only if both a TCP server socket and a UDP socket can bind to
        // it.
        var ss: ServerSocket? = null
        var ds: DatagramSocket? = null
        try {
            ss = ServerSocket(port)
            ss!!.reuseAddress = true
            ds = DatagramSocket(port)
            ds!!.reuseAddress = true
            // The finally block closes both sockets before true is handed back, so the port is
            // released again.
            return true
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            if (ds != null) {
                ds!!.close()
            }

            if (ss != null) {
                try {
                    ss!!.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }

            }
        }

        return false
    }
    /**
     * Serves static content. A bundled asset under "src" wins, and otherwise a file in sdPath with
     * the same relative path is sent.
     */
    private fun addFileResponse(regex: String, server: AsyncHttpServer) {
        val assetsPath = "src"
        server.addAction(
            "GET",
            regex,
            object : HttpServerRequestCallback {
                override fun onRequest(
                    request: AsyncHttpServerRequest?,
                    response: AsyncHttpServerResponse
                ) {
                    // group() is the whole matched path, for example "/index.html", which is
                    // decoded before use.
                    val path = URLDecoder.decode(request!!.matcher.group(), "UTF-8")
                    if (path.contains("..")) {
                        response.code(404)
                        response.end()
                        return
                    }
                    // "/index.html" is looked up as the asset "src/index.html"; the pair holds a
                    // length and a stream.
                    val pair =
                        AsyncHttpServer.getAssetStream(
                            getApplication<Application>(),
                            assetsPath + path
                        )
                    if (pair == null || pair.second == null) {

                        // Reaches here only when no asset exists, so uploaded files cannot shadow
                        // bundled page files.
                        if (checkFileExist(path)) {
                            val file = File(sdPath, path)
                            // Directories exist but are not files, so they get 404.
                            if (!file.isFile) {
                                response.code(404)
                                response.end()
                            } else {
                                try {
                                    val fileStream = FileInputStream(file)

                                    response.code(200)
                                    // Streams the file without a Content-Length; the stream is
                                    // closed once the pump completes or fails.
                                    Util.pump(
                                        fileStream,
                                        response,
                                        object : CompletedCallback {
                                            override fun onCompleted(ex: Exception?) {
                                                response.end()
                                                fileStream.close()
                                            }
                                        })
                                } catch (e: FileNotFoundException) {
                                    response.code(404)
                                    response.end()
                                }

                            }
                        } else {
                            response.code(404)
                            response.end()
                        }

                    } else {
                        val inputStream = pair.second as InputStream
                        // The asset length from the pair is sent as Content-Length, and the type
                        // comes from the file name.
                        response.headers.set("Content-Length", pair.first.toString())
                        response.code(200)
                        response.headers.add(
                            "Content-Type",
                            AsyncHttpServer.getContentType(assetsPath + path)
                        )
                        Util.pump(inputStream, response, object : CompletedCallback {
                            override fun onCompleted(ex: Exception?) {
                                response.end()
                                StreamUtility.closeQuietly(inputStream)
                            }
                        })
                    }
                }
            })
    }

    //读取磁盘容量
    private fun getPhoneSize(): String {
        // Sends whatever SDUtils.getSize() returns, as plain text.
        return SDUtils.getSize().toString()
    }


    /**
     * 检测sd卡某文件是否存在
     *
     * @param path 文件路径
     * @return true 存在 false 不存在
     */
    private fun checkFileExist(path: String): Boolean {

        // No separator is added, so this relies on path starting with "/", as request paths do.
        val finalPath = sdPath + path
        val sdFile = File(finalPath)
        return sdFile.exists()
    }


    /**
     * 生成接受到的文件对象和文件流
     */
    internal fun generateReceivedFileAndFileStream(fileUploadHolder: FileUploadHolder,fileName:String): Unit {
        // Records the name as sent by the client; the file on disk uses only its last path
        // segment.
        fileUploadHolder.fileName = fileName

        //生成文件存放目录的file对象
        val externalStorageDirectory = Environment.getExternalStorageDirectory()

        // If sdPath were empty, no stream would be set, and every chunk would call this again
        // without writing anything.
        if (!TextUtils.isEmpty(sdPath)) {
            val sdFile = File(sdPath)
            if (!sdFile.exists()) {
                sdFile.mkdir()
            }

            val strbuilder = StringBuilder().append(sdPath)
            // Adds the external storage root in front unless sdPath already contains it.
            if (!strbuilder.contains(externalStorageDirectory.path)) {
                strbuilder.insert(0, externalStorageDirectory.path)
            }

            var recieveFileDirectory = File(strbuilder.toString())

            // Falls back to sdPath itself when the prefixed path is missing or is not a directory.
            if (!recieveFileDirectory.exists()) {//不存在
                strbuilder.replace(0, strbuilder.length, sdPath)
                recieveFileDirectory = File(strbuilder.toString())
            } else {//存在，但不是文件夹
                if (!recieveFileDirectory.isDirectory) {
                    strbuilder.replace(0, strbuilder.length, sdPath)
                    recieveFileDirectory = File(strbuilder.toString())
                }

            }

            // 只取文件名，不允许跳出存放目录
            val receiveFile = File(recieveFileDirectory, File(fileName).name)
            fileUploadHolder.recievedFile = receiveFile
            var fs: BufferedOutputStream? = null

            try {
                // FileOutputStream truncates any existing file, so an upload with a name already
                // present replaces it.
                fs = BufferedOutputStream(FileOutputStream(receiveFile))
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
                // The stream stays null, so the chunks are dropped and the end callback answers
                // 500.
                fileUploadHolder.failed = true
            }

            fileUploadHolder.fileOutPutStream = fs
        }


    }

    /**
     * Per-upload state: the data callbacks fill it, and the end callback reads it to close the
     * stream and choose the reply.
     */
    inner class FileUploadHolder {
        var fileName: String? = null
        var fileOutPutStream: BufferedOutputStream? = null
        var recievedFile: File? = null
        /**
         * Set on any open, write or close error; it is never reset within a request.
         */
        var failed = false
    }

    /**
     * Does no transfer itself: it only puts the uri into the given view model's selectData, and
     * does nothing when that view model is null.
     */
    fun uploadFile(uri: String,fileViewModel: FileTransferViewModel?)
    {
        fileViewModel?.selectData?.value = uri

    }


    fun stopServer()
    {
        server.listen(5000)
        server.stop()
        // Also stops the shared default AsyncServer, which listen(port) runs on.
        AsyncServer.getDefault().stop()
    }

    fun startServer()
    {
        // Listens again on the same port that init used; ip is not updated here.
        server.listen(port)
    }

}
