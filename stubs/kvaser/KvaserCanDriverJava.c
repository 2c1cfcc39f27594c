/*
 * Stand-in for the Kvaser CAN driver library (libKvaserCanDriverJava.so), a device driver that
 * is not in this tree and cannot be had here. It implements exactly the four natives that
 * com.bravelia.bms.can.kvaser.KvaserCANDriver declares, over a virtual CAN bus on this machine:
 *
 * - each handle open on channel N is a UDP socket bound to 127.0.0.1 (loopback only), listed as
 *   the file "<port>-<pid>-<rate>" in the folder <bus dir>/ch<N> (rate: its bit rate in kbit/s);
 * - a frame sent on channel N goes to every other handle listed for channel N at the sender's bit
 *   rate, in this process or in another one, never back to the sender (entries of processes that
 *   are gone are removed); _send throws when there is no such handle, as no node acknowledges;
 * - a frame is 13 bytes on the wire: the id (bit 31 set for an extended id), the DLC and 8 data
 *   bytes; _read hands it to Java in the 12-byte layout runOneTimeStep decodes.
 *
 * The bus folder is $KVASER_VCAN_DIR, else /tmp/kvaser-vcan.
 *
 * Build: gcc -shared -fPIC -I$JAVA_HOME/include -I$JAVA_HOME/include/linux
 *        -o libKvaserCanDriverJava.so KvaserCanDriverJava.c
 */
#include <jni.h>

#include <arpa/inet.h>
#include <dirent.h>
#include <errno.h>
#include <fcntl.h>
#include <netinet/in.h>
#include <pthread.h>
#include <signal.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/socket.h>
#include <sys/stat.h>
#include <unistd.h>

#define MAX_HANDLES  64
#define FRAME_SIZE   13

typedef struct {
	int  open;
	int  fd;
	int  port;
	int  rate;
	char dir[256];
	char entry[320];
} Handle;

static Handle          _handles[MAX_HANDLES];
static pthread_mutex_t _lock = PTHREAD_MUTEX_INITIALIZER;

static void _throw(JNIEnv *env, const char *msg)
{
	jclass cls = (*env)->FindClass(env, "java/lang/Exception");
	if (cls != NULL) {
		(*env)->ThrowNew(env, cls, msg);
	}
}

static Handle *_getHandle(jint handle)
{
	if (handle < 0 || handle >= MAX_HANDLES || !_handles[handle].open) {
		return NULL;
	}
	return &_handles[handle];
}

static void _mkdir(const char *path)
{
	if (mkdir(path, 0777) == 0) {
		chmod(path, 0777);
	}
}

JNIEXPORT jboolean JNICALL Java_com_bravelia_bms_can_kvaser_KvaserCANDriver__1init
	(JNIEnv *env, jobject self, jint channel, jint bitRate)
{
	if (channel < 0 || bitRate < -4 || bitRate > -2) {
		return JNI_FALSE;
	}
	const char *busDir = getenv("KVASER_VCAN_DIR");
	if (busDir == NULL || busDir[0] == 0) {
		busDir = "/tmp/kvaser-vcan";
	}

	int fd = socket(AF_INET, SOCK_DGRAM, 0);
	if (fd < 0) {
		return JNI_FALSE;
	}
	struct sockaddr_in sa;
	memset(&sa, 0, sizeof(sa));
	sa.sin_family      = AF_INET;
	sa.sin_addr.s_addr = htonl(INADDR_LOOPBACK);
	sa.sin_port        = 0;
	socklen_t len = sizeof(sa);
	if (bind(fd, (struct sockaddr *) &sa, sizeof(sa)) != 0
		|| getsockname(fd, (struct sockaddr *) &sa, &len) != 0
		|| fcntl(fd, F_SETFL, O_NONBLOCK) != 0) {
		close(fd);
		return JNI_FALSE;
	}

	pthread_mutex_lock(&_lock);
	int h;
	for (h = 0; h < MAX_HANDLES && _handles[h].open; h++) {
	}
	if (h == MAX_HANDLES) {
		pthread_mutex_unlock(&_lock);
		close(fd);
		return JNI_FALSE;
	}
	Handle *p = &_handles[h];
	char chDir[256];
	_mkdir(busDir);
	snprintf(chDir, sizeof(chDir), "%s/ch%d", busDir, (int) channel);
	_mkdir(chDir);
	strcpy(p->dir, chDir);
	p->port = ntohs(sa.sin_port);
	p->rate = 500 >> (-2 - bitRate);
	snprintf(p->entry, sizeof(p->entry), "%s/%d-%d-%d", chDir, p->port, (int) getpid(), p->rate);
	int efd = open(p->entry, O_CREAT | O_WRONLY, 0666);
	if (efd < 0) {
		pthread_mutex_unlock(&_lock);
		close(fd);
		return JNI_FALSE;
	}
	close(efd);
	p->fd   = fd;
	p->open = 1;
	pthread_mutex_unlock(&_lock);

	jclass cls = (*env)->GetObjectClass(env, self);
	jfieldID fid = (*env)->GetFieldID(env, cls, "_handle", "I");
	if (fid == NULL) {
		return JNI_FALSE;
	}
	(*env)->SetIntField(env, self, fid, h);
	return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL Java_com_bravelia_bms_can_kvaser_KvaserCANDriver__1send
	(JNIEnv *env, jobject self, jint handle, jint canId, jboolean extended, jbyteArray data)
{
	Handle *p = _getHandle(handle);
	if (p == NULL) {
		_throw(env, "Invalid CAN handle");
		return JNI_FALSE;
	}
	jsize dlc = (data == NULL) ? 0 : (*env)->GetArrayLength(env, data);
	if (dlc > 8) {
		_throw(env, "CAN frame longer than 8 bytes");
		return JNI_FALSE;
	}
	unsigned char frame[FRAME_SIZE];
	memset(frame, 0, sizeof(frame));
	unsigned int id = extended ? (((unsigned int) canId & 0x1FFFFFFF) | 0x80000000u)
	                           : ((unsigned int) canId & 0x7FF);
	frame[0] = (unsigned char) (id >> 24);
	frame[1] = (unsigned char) (id >> 16);
	frame[2] = (unsigned char) (id >> 8);
	frame[3] = (unsigned char) id;
	frame[4] = (unsigned char) dlc;
	if (dlc > 0) {
		(*env)->GetByteArrayRegion(env, data, 0, dlc, (jbyte *) &frame[5]);
	}

	DIR *dir = opendir(p->dir);
	if (dir == NULL) {
		_throw(env, "CAN bus folder missing");
		return JNI_FALSE;
	}
	struct dirent *de;
	int acked = 0;
	while ((de = readdir(dir)) != NULL) {
		int port, pid, rate;
		if (sscanf(de->d_name, "%d-%d-%d", &port, &pid, &rate) != 3 || port == p->port
			|| rate != p->rate) {
			continue;
		}
		if (kill(pid, 0) != 0 && errno == ESRCH) {
			char path[600];
			snprintf(path, sizeof(path), "%s/%s", p->dir, de->d_name);
			unlink(path);
			continue;
		}
		struct sockaddr_in sa;
		memset(&sa, 0, sizeof(sa));
		sa.sin_family      = AF_INET;
		sa.sin_addr.s_addr = htonl(INADDR_LOOPBACK);
		sa.sin_port        = htons((unsigned short) port);
		// A receiver whose queue is full misses the frame, as on a real bus.
		sendto(p->fd, frame, sizeof(frame), MSG_DONTWAIT, (struct sockaddr *) &sa, sizeof(sa));
		acked = 1;
	}
	closedir(dir);
	if (!acked) {
		_throw(env, "No other node on the CAN channel at this bit rate");
		return JNI_FALSE;
	}
	return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL Java_com_bravelia_bms_can_kvaser_KvaserCANDriver__1read
	(JNIEnv *env, jobject self, jint handle, jbyteArray buffer)
{
	Handle *p = _getHandle(handle);
	if (p == NULL) {
		return JNI_FALSE;
	}
	if ((*env)->GetArrayLength(env, buffer) < 12) {
		_throw(env, "Read buffer shorter than 12 bytes");
		return JNI_FALSE;
	}
	unsigned char frame[FRAME_SIZE + 1];
	ssize_t n;
	do {
		n = recv(p->fd, frame, sizeof(frame), 0);
	} while (n >= 0 && n != FRAME_SIZE);
	if (n < 0) {
		return JNI_FALSE;
	}

	// B0 = extended flag (0x80) | id bits 28..24, B1..B3 = rest of the id, B4..B11 = data
	unsigned char pdu[12];
	memset(pdu, 0, sizeof(pdu));
	pdu[0] = (frame[0] & 0x80) | (frame[0] & 0x1F);
	pdu[1] = frame[1];
	pdu[2] = frame[2];
	pdu[3] = frame[3];
	int dlc = frame[4] > 8 ? 8 : frame[4];
	memcpy(&pdu[4], &frame[5], dlc);
	(*env)->SetByteArrayRegion(env, buffer, 0, 12, (jbyte *) pdu);
	return JNI_TRUE;
}

JNIEXPORT void JNICALL Java_com_bravelia_bms_can_kvaser_KvaserCANDriver__1close
	(JNIEnv *env, jobject self, jint handle)
{
	pthread_mutex_lock(&_lock);
	Handle *p = _getHandle(handle);
	if (p != NULL) {
		unlink(p->entry);
		close(p->fd);
		p->open = 0;
	}
	pthread_mutex_unlock(&_lock);
}
