package oracle.ops.verification.framework.storage;

import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;

import oracle.ops.mgmt.command.util.RemoteExecCommand;
import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.mgmt.trace.Trace;
import oracle.ops.verification.framework.VerificationConstants;
import oracle.ops.verification.framework.command.VerificationCommand;
import oracle.ops.verification.framework.util.VerificationUtil;
import oracle.ops.verification.util.AccessDeniedException;
import oracle.ops.verification.util.ExecutableNotFoundException;
import oracle.ops.verification.util.GenericUtil;

/**
 * Builds the remote commands that gather storage details on each node and turns their tagged
 * output back into StorageInfo objects.
 */
class sCommandHandler extends CommandHandler implements StorageConstants
{
    private static MessageBundle s_msgBundle = VerificationUtil.getMessageBundle("Prvf");

    // Full path locations for multiple platform support
    static final String VXDG_LOC          = "/usr/sbin/";
    static final String MOUNT_LOC         = "/usr/sbin/";
    static final String IOSTAT_LOC        = "/usr/bin/";
    static final String EGREP_LOC         = "/usr/local/bin/";
    static final String GREP_LOC          = "/usr/local/bin/";

    static final String GREP              = "/bin/grep";
    static final String MTAB_LOC          = "/etc/mtab";

    /**
     * Prefixes the command with LC_ALL=C and LANG=en inside a /bin/sh -c call, so the tool prints
     * untranslated text that the parsers can match. For example, "/usr/sbin/vxprint -tqG" becomes
     * '/bin/sh -c "LC_ALL=C; export LC_ALL; LANG=en;export LANG;/usr/sbin/vxprint -tqG"'. A double
     * quote inside cmd would end the inner quoting early.
     */
    static String makeEnglishUnixCmd(String cmd)
    {
       String SHELL_CMD     = "/bin/sh -c ";
       String LANG_VARS     = "LC_ALL=C; export LC_ALL; LANG=en;export LANG;";

       // wrap it with the subshell prefix and in quotes
       return ("'" + SHELL_CMD + "\"" + LANG_VARS + cmd + "\"" + "'");
    }

    /**
     * Parse information on a specific storage type
     * @param cmd Command object to extract results from
     * @param path Path of storage to look for.
     *
     * @return StorageInfo that describes the storage
     * @exception StorageException on error
     */
    @Override
    StorageInfo parseTypeResult(VerificationCommand cmd, String path)
        throws StorageException
    {
        StorageInfo st = null;

        // Get the exit code, and make sure everything is ok
        int exitCode = cmd.getVfyCode();

        // Exit code 18 gets its own exception type so that callers can tell a non-shared file
        // system apart from a general failure. This check has to come before the general non-zero
        // check, or code 18 would be reported as 7009.
        if (18 == exitCode)
        {
            if (Trace.isTraceEnabled())
                Trace.out("_st_:exitcode wasn't zero:"+String.valueOf(exitCode));

            throw new NonSharedFileSystemException("7015");
        }
        else if (0 != exitCode)
        {
           if (Trace.isTraceEnabled())
               Trace.out("_st_:exitcode wasn't zero:"+String.valueOf(exitCode));
           throw new StorageException("7009");
        }

         // The format of the string can't be determined ahead of time
         // so just parse it based on tags

        try
        {
            // Parse the result string to get information
            String storageStr = cmd.getOutput();

            // The three values are read by tag name, so their order in the output does not matter.
            // Any parsing failure, including a type string that cannot be mapped, is wrapped in a
            // StorageException below.
            String realPath = GenericUtil.getValueByKey(storageStr, "REALPATH");
            String prefName = GenericUtil.getValueByKey(storageStr, "PREFNAME");
            String typeStr = GenericUtil.getValueByKey(storageStr, "STTYPE");

            int type = sStorageUtil.getTypeByStr(typeStr);

            st = new StorageInfo(prefName, cmd.getNode(), realPath, type);
            if (Trace.isTraceEnabled())
                Trace.out("_st_:type is --> " + st);
        }
        catch (Exception e)
        {
            if (Trace.isTraceEnabled())
                Trace.out("_st_:parsing gettype failed");

            throw new StorageException(e);
            
        }
        return st;
    }
        
    
    /**
     * Generate the remote execution command to get information
     * about the given storage type
     *
     * @param node Node to generate command for
     * @param type storage type to generate command for
     * @exception StorageException on error
     *
     */
    @Override
    RemoteExecCommand genInfoCmd(String node, int type) throws StorageException
    {
        // Invoke the different functions
        // based on the storage type.
        switch (type)
        {        
            case TYPE_DISK: return genDiskInfoCmd(node);
            case TYPE_NFS: return genNFSInfoCmd(node);
            case TYPE_OCFS: return genOCFSInfoCmd(node);
            case TYPE_OCFS2: return genOCFS2InfoCmd(node);
            default:
                if (Trace.isTraceEnabled())
                    Trace.out("_st_:genInfoCmd: Can't handle "+sStorageUtil.getTypeStr(type));

                throw new StorageException();
        }
    }
    
    
    /**
     * Generate the remote execution command to get information
     * about the given storage path based on the given storage type
     *
     * @param node node to generate command for
     * @param type storage type of the path
     * @param path path of the storage to dump information about
     * @exception StorageException on error
     */
    @Override
    RemoteExecCommand genInfoCmd(String node, int type, String path) throws StorageException
    {
        // Invoke the different functions
        // based on the storage type.
        switch (type)
        {
            case TYPE_DISK: return genDiskInfoCmd(node, path);
            case TYPE_NFS: return genNFSInfoCmd(node, path);
            case TYPE_FILESYSTEM: return null;
            case TYPE_OCFS: return genOCFSInfoCmd(node, path);
            case TYPE_OCFS2: return genOCFS2InfoCmd(node, path);
            default:
               if (Trace.isTraceEnabled())
                   Trace.out("_st_:Don't know how to handle storage type " +sStorageUtil.getTypeStr(type));

                throw new StorageException();
        }
    }
    
    
    /**
     * @param node Node on which the command needs to be run
     * @return Remote execution command listing the disk groups
     */
    
    RemoteExecCommand genVXDGInfoCmd(String node)
    {
   
        // Without a disk group name, the command prints every disk group. The command goes through
        // makeEnglishUnixCmd so that its output is not translated.
        String cmd = VXDG_LOC + "vxprint -tqG";

        // remove NLS translation
        cmd = makeEnglishUnixCmd(cmd);
       
        // The whole command line is already in cmd, so the argument list holds a single empty
        // string.
        String argList[] = new String []{""};
        
        return new RemoteExecCommand (cmd, argList, null, node, null, null, null);
    }
    
       
    /**
     * @param node Node on which the command needs to be run
     * @param diskgroup Disk group to print
     * @return Remote execution command for the given disk group
     */
    
    RemoteExecCommand genVXDGInfoCmd(String node, String diskgroup)
    {
        // The disk group name is appended without any quoting, so a name that contains spaces or
        // shell characters changes the command that runs.
        String cmd = VXDG_LOC + "vxprint -qtG " + diskgroup;

        // remove NLS translation
        cmd = makeEnglishUnixCmd(cmd);
       
        String argList[] = new String []{""};
        
        return new RemoteExecCommand (cmd, argList, null, node, null, null, null);
    }
    
    
    /**
     * Generates a command that can be used to get information on NFS
     * storage systems.
     *
     * @param node node on which information should be gathered
     * @return Appropriate remote execution command object
     */
    RemoteExecCommand genNFSInfoCmd(String node)
    {
        // The first flag selects the storage-info action and the second flag selects NFS. The
        // version that takes a path adds the path as a third argument.
        String[] cmdList= {"-getstinfo", "-getnfsinfo"};
        return new VerificationCommand(node, cmdList, null);
    }

    /**
     * Generates a command that can be used to get information on NFS
     * storage systems.
     *
     * @param node node on which information should be gathered
     * @param path Storage Path to look for
     * @return Appropriate remote execution command object
     */
    RemoteExecCommand genNFSInfoCmd(String node, String path)
    {
        String[] cmdList= {"-getstinfo", "-getnfsinfo", path};
        return new VerificationCommand(node, cmdList, null);
    }
    
    /**
     * Generates a command that can be used to get information on OCFS
     * storage systems.
     *
     * @param node node on which information should be gathered
     * @return Appropriate remote execution command object
     */
    RemoteExecCommand genOCFSInfoCmd(String node)
    {
        String[] cmdList= {"-getstinfo", "-getocfsinfo"};
        return new VerificationCommand(node, cmdList, null);
    }

    /**
     * Generates a command that can be used to get information on OCFS2
     * storage systems.
     *
     * @param node node on which information should be gathered
     * @return Appropriate remote execution command object
     */
    RemoteExecCommand genOCFS2InfoCmd(String node)
    {
        String[] cmdList= {"-getstinfo", "-getocfs2info"};
        return new VerificationCommand(node, cmdList, null);
    }

    
    /**
     * Generates a command that can be used to get information on OCFS
     * storage systems.
     * @param node node on which information should be gathered
     * @param path Storage Path to look for
     * @return Appropriate remote execution command object
     */
    RemoteExecCommand genOCFSInfoCmd(String node, String path)
    {
        String[] cmdList= {"-getstinfo", "-getocfsinfo", path};
        return new VerificationCommand(node, cmdList, null);
    }

    /**
     * Generates a command that can be used to get information on OCFS2
     * storage systems.
     * @param node node on which information should be gathered
     * @param path Storage Path to look for
     * @return Appropriate remote execution command object
     */
    RemoteExecCommand genOCFS2InfoCmd(String node, String path)
    {
        String[] cmdList= {"-getstinfo", "-getocfs2info", path};
        return new VerificationCommand(node, cmdList, null);
    }
    
    /**
     * Generates a command that can be used to get information on disks
     *
     * @param node Node on which the command should be run
     * @return Appropriate remote execution command object
     */
    RemoteExecCommand genDiskInfoCmd(String node)
    {
        String[] cmdList= {"-getstinfo", "-getdiskinfo"};
        return new VerificationCommand(node, cmdList, null);
    }
    
    /**
     * Generates a command that can be used to get information on disks
     *
     * @param node Node on which data should be gathered
     * @param path Path of disk to dump info about
     * @return Appropriate remote execution command object
     */
    RemoteExecCommand genDiskInfoCmd(String node, String path)
    {
        String[] cmdList= {"-getstinfo", "-getdiskinfo", path};
        return new VerificationCommand(node, cmdList, null);
    }
    
    
    /**
     * Parse information on all possible storage objects of the
     * given storage type
     * @param remCmd Remote command to extract results from
     * @param type Storage type
     *
     * @return list of StorageInfo objects if found
     *         else, null
     */
    @Override
    Vector parseInfoResult(RemoteExecCommand remCmd, int type)
        throws StorageException
    {
        Vector retVector = new Vector();
        // The raw result lines are only checked for null here. The per-type parsers read the
        // command's output through VerificationCommand instead.
        String[] resultLines = remCmd.getCommandResult().getResultString();

        String node = remCmd.getNode();

        // No strings to parse
        if (null == resultLines)
        {
            if (Trace.isTraceEnabled())
            {
                Trace.out("_st_:remoteExecCmd" + remCmd 
                                + " on node " + node
                                + " contained no resulting strings");
            }

            // No result lines gives null, not an empty Vector. A per-type parser that fails
            // softly, on a non-zero code, returns an empty Vector instead.
            return null;
        }

        switch (type)
        {
            // Each parser casts remCmd to VerificationCommand, so remCmd must have been built by
            // the matching gen*InfoCmd method.
            case TYPE_DISK: parseDiskInfo(remCmd, node, retVector); break;
            case TYPE_NFS: parseNFSInfo(remCmd, node, retVector); break;
            case TYPE_OCFS: parseOCFSInfo(remCmd, node, retVector); break;
            case TYPE_OCFS2: parseOCFS2Info(remCmd, node, retVector); break;
            default:
               if (Trace.isTraceEnabled())
                   Trace.out("_st_:parseInfoResult: Can't handle "+sStorageUtil.getTypeStr(type));

                throw new StorageException();
        }
        
        return retVector;
    }
    
    /**
     * Retrieve information on a specific storage device of given type
     * 
     * @param remCmd Remote command to extract results from
     * @param type Storage type for the given path
     * @param path Path of the storage to look for
     * @return StorageInfo for the path, or null if not found
     * @exception StorageException on error
     */
    @Override
    StorageInfo parseInfoResult(RemoteExecCommand remCmd, int type, String path)
        throws StorageException
    {
        StorageInfo st;
        String node = remCmd.getNode();
        
        String[] resultLines = remCmd.getCommandResult().getResultString();
        
        // Returns null both when there are no result lines and when the storage is not found, so
        // callers cannot tell these two cases apart from the return value.
        if (null == resultLines)
        {
            if (Trace.isTraceEnabled()) 
                Trace.out("_st_:remExecCmd" + remCmd + " on " + node + " had no result str");

            return null;
        }

        switch (type)
        {
            // Disk lookup goes through parseDiskByName. That method parses the whole output as a
            // single disk entry, not as a list.
            case TYPE_DISK: st = parseDiskByName(remCmd, node, path); break;
            case TYPE_NFS: st = parseNFSInfo(remCmd, node, path); break;
            case TYPE_OCFS: st = parseOCFSInfo(remCmd, node, path); break;
            case TYPE_OCFS2: st = parseOCFS2Info(remCmd, node, path); break;
            default:
               if (Trace.isTraceEnabled())
                   Trace.out("_st_:parseInfoResult: Can't handle "+sStorageUtil.getTypeStr(type));

                throw new StorageException();
        }

        // make sure that the appropriate storage was found
        if (null == st)
        {
            if (Trace.isTraceEnabled()) 
                Trace.out("_st_:_st_:couldn't find " + path + " in lines: ");
            
            for (int i = 0; i < resultLines.length; i++)
            {
                if (Trace.isTraceEnabled()) 
                    Trace.out("_st_:"+resultLines[i]);
            }
        }
        
        return st;
    }

    
    /**
     *  Parse all NFS mount point information in the given stream
     *  @param cmd Remote command to extract data from. Should be
     *          generated by genNFSInfoCmd
     */
     private void parseNFSInfo(RemoteExecCommand cmd, String node, Vector retSet)
         throws StorageException
     {
         VerificationCommand vfyCmd = (VerificationCommand)cmd;

         int vfyCode = vfyCmd.getVfyCode();
         // A non-zero code leaves retSet unchanged, so the caller sees zero mount points and no
         // exception.
         if (0 == vfyCode)
         {
             String output = vfyCmd.getOutput();
             Vector nfsStrings;
             try
             {
                 // Each mount tag becomes one entry. Any entry that cannot be parsed makes the
                 // whole call fail rather than being skipped.
                 nfsStrings = GenericUtil.getAllStrByTags(output, "mount");
             }
             catch (oracle.ops.verification.util.ParsingException pe)
             {
                 if (Trace.isTraceEnabled())
                 {
                     Trace.out("Problem parsing the string " + output);
                     Trace.out(pe);
                 }
                 throw new StorageException();
             }
            
            
             for (Iterator nfsIter = nfsStrings.iterator(); nfsIter.hasNext();)
             {
                 String nfsStr = (String)nfsIter.next();
                 NFSInfo nfsInfo = parseNFSInfo(nfsStr, node, null);
                 retSet.add(nfsInfo);
             }
         }
        
        if (Trace.isTraceEnabled())
                Trace.out("_st_:Found " + retSet.size()
                        + " NFS mount points on "
                        + node);
        }
    

    /**
     *  Look for specific device in the given stream
     *  @param cmd Remote command to extract data from. Should be
     *          generated by genNFSInfoCmd
     *  @param node Node on which information is required
     *  @param path Device to get information for.
     */
     private NFSInfo parseNFSInfo(RemoteExecCommand cmd, String node, String path)
         throws StorageException
     {
         NFSInfo nfsInfo = null;
         VerificationCommand vfyCmd = (VerificationCommand)cmd;

         int vfyCode = vfyCmd.getVfyCode();
         if (0 == vfyCode)
         {
             String output = vfyCmd.getOutput();

             // Here the whole output is parsed as a single mount entry, and the requested path
             // replaces the mount directory that was reported.
             nfsInfo = parseNFSInfo(output, node, path);
         }
         else
         {
             if (Trace.isTraceEnabled())
                 Trace.out("VfyCode is " + vfyCode);
         }

         return nfsInfo;
     }

     /**
      * Given an NFS mount entry, parse it out and return an NFSInfo obj
      * @param mntStr - mount str, should be in format
      *                "mount [mnt_dev] [mnt_dir] [mnt_opts] [mnt_fstype]"
      * @param path Path of device to get information for. Null means
      *             get information for path given in mntStr
      */

     private NFSInfo parseNFSInfo(String mntStr, String node, String path) 
         throws StorageException
     {
         // the fstype is parsed but not used here
         StringBuffer   mntDevBuf    = new StringBuffer();
         StringBuffer   mntDirBuf    = new StringBuffer();
         StringBuffer   mntOptsBuf   = new StringBuffer();
         StringBuffer   fsTypeBuf    = new StringBuffer();

         parseMount(mntStr, mntDevBuf, mntDirBuf, mntOptsBuf, fsTypeBuf);

         // mnt_dev has the form server:path
         StringTokenizer stColon = new StringTokenizer(mntDevBuf.toString(), ":");

         String server;
         String pathOnServer;

         try
         {
             server         = stColon.nextToken();
             pathOnServer   = stColon.nextToken();
         }
         catch (NoSuchElementException e)
         {
             if (Trace.isTraceEnabled())
             {
                 Trace.out("mntStr is" + mntStr);
                 Trace.out("mntDev is " + mntDevBuf);
                 Trace.out(e);
             }

             throw new StorageException(e);
         }

         String mntOpts = mntOptsBuf.toString();
         NFSInfo nfsInfo;

         // With a path, the caller's path is recorded as the local mount point. Without one, the
         // mnt_dir from the entry is used.
         if (null != path)
         {
             nfsInfo = new NFSInfo(node, path, server, pathOnServer, mntOpts);
         }
         else
         {
             nfsInfo = new NFSInfo(node, mntDirBuf.toString(), server,
                                       pathOnServer, mntOpts);
         }

         if (Trace.isTraceEnabled())
             Trace.out("Found " + nfsInfo);

         return nfsInfo;
     }

     /**
      *  Get the OCFS information for the given path
      *  @param cmd Remote command to extract data from. Should be
      *          generated by genOCFSInfoCmd
      */
     private OCFSInfo parseOCFSInfo(RemoteExecCommand cmd, String node, String path)
         throws StorageException
     {
         Vector  retSet     = new Vector();
         OCFSInfo  mntInfo  = null;
         OCFSInfo  ocfsInfo = null;

         parseOCFSInfo(cmd, node, retSet);
         
         // Only the first volume reported is used. Its device and signature are attached to the
         // requested path, whichever mount directory it was reported under.
         if (retSet.size() > 0) 
         { 
             mntInfo = (OCFSInfo)(retSet.firstElement());
             ocfsInfo = new OCFSInfo(node, path, mntInfo.getDevice(),
                 mntInfo.getSignature());
         } 

         return ocfsInfo;
     }


     /**
      *  Parse all OCFS mount point information in the given stream
      *  @param cmd Remote command to extract data from. Should be
      *          generated by genOCFSInfoCmd
      */
     private void parseOCFSInfo(RemoteExecCommand cmd, String node, Vector retSet)
         throws StorageException
     {
         int vfyCode = 0;
         int numOcfs[];
         String output;

         String[] numOcfsTags = {"numocfs"};

         VerificationCommand vfyCmd = (VerificationCommand)cmd;

         vfyCode = vfyCmd.getVfyCode();
         // Code 12 means the cluster file system version is too low. It is the only non-zero code
         // that throws; other codes return with retSet left empty.
         if (12 == vfyCode)
         {
             throw new LowCFSVersionException("7016", node, new String[] {node});
         }
         else if (0 != vfyCode)
         {
            if (Trace.isTraceEnabled())
            {
                Trace.out("Warning: vfyCode =  " + String.valueOf(vfyCode));
            }

            return;
         }

         output = vfyCmd.getOutput();
                
        // get all fields
         try
         {
             // look for the number of ocfs volumes on this node
             numOcfs = GenericUtil.getIntFieldsByTags(output, numOcfsTags);
             // Checking the count first avoids looking for ocfsdata tags when the node reports no
             // volumes.
             if (0 == numOcfs[0])
             {
                 // no more volumes here.
                 return;
             }
            
        String docTag = "ocfsdata";
             
             Vector ocfsStrings = GenericUtil.getAllStrByTags(output, docTag);

             if (Trace.isTraceEnabled())
             {
                 Trace.out("found " + ocfsStrings.size()
                                     +  " ocfs volumes "
                                     + "on node " + node);
             }

             for (Iterator ocfsIter = ocfsStrings.iterator(); ocfsIter.hasNext();)
             {
                 String ocfsStr = (String) ocfsIter.next();

                 // Each ocfsdata block holds a nested mount element and an ocfs_guid element. The
                 // guid is stored as the signature, which the lookup by path later copies.
                 String mntStr = GenericUtil.getMidStrNoCase(ocfsStr, "mount");

                 StringBuffer   mntDevBuf    = new StringBuffer();
                 StringBuffer   mntDirBuf    = new StringBuffer();
                 StringBuffer   mntOptsBuf   = new StringBuffer();
                 StringBuffer   fsTypeBuf    = new StringBuffer();
            
                 parseMount(mntStr, mntDevBuf, mntDirBuf, mntOptsBuf, fsTypeBuf);

                 String guid = GenericUtil.getMidStrNoCase(ocfsStr, "ocfs_guid");

                 OCFSInfo ocfsInfo = new OCFSInfo(node, mntDirBuf.toString(),
                                                      mntDevBuf.toString(), guid);

                 retSet.add(ocfsInfo);
             } // for vect
         } // try
         catch (oracle.ops.verification.util.ParsingException pe)
         {
             if (Trace.isTraceEnabled())
             {
                 Trace.out("Problem parsing the string " + output);
                 Trace.out(pe);
             }

             throw new StorageException();
         }
     } // parseOCFSInfo

     /**
      *  Get the OCFS2 information for the given path
      *  @param cmd Remote command to extract data from. Should be
      *          generated by genOCFS2InfoCmd
      */
     private OCFS2Info parseOCFS2Info(RemoteExecCommand cmd, String node, String path)
         throws StorageException
     {
         Vector  retSet     = new Vector();
         OCFS2Info  mntInfo  = null;
         OCFS2Info  ocfsInfo = null;

         parseOCFS2Info(cmd, node, retSet);
         
         if (retSet.size() > 0) 
         { 
             mntInfo = (OCFS2Info)(retSet.firstElement());
             ocfsInfo = new OCFS2Info(node, path, mntInfo.getDevice(),
                 mntInfo.getSignature());
         } 

         return ocfsInfo;
     }

    /**
      *  Parse all OCFS2 mount point information in the given stream
      *  @param cmd Remote command to extract data from. Should be
      *          generated by genOCFS2InfoCmd
      */
     private void parseOCFS2Info(RemoteExecCommand cmd, String node, Vector retSet)
         throws StorageException
     {
         int vfyCode = 0;
         int numOcfs[];
         String output;

         String[] numOcfsTags = {"numocfs"};

         VerificationCommand vfyCmd = (VerificationCommand)cmd;

         vfyCode = vfyCmd.getVfyCode();

         // This works the same way as the OCFS parser, and it reads the same numocfs and ocfsdata
         // tags. Only the result class is different.
         if (12 == vfyCode)
         {
            throw new LowCFSVersionException("7016",
                     node, new String[] {node});
         }
         else if (0 != vfyCode)
         {
            if (Trace.isTraceEnabled())
            {
                Trace.out("Warning: vfyCode =  " + String.valueOf(vfyCode));
            }

            return;
         }

         output = vfyCmd.getOutput();
                
         // get all fields
         try
         {
             // look for the number of ocfs volumes on this node
             numOcfs = GenericUtil.getIntFieldsByTags(output, numOcfsTags);

             if (0 == numOcfs[0])
             {
                 // no more volumes here.
                 return;
             }
            
        String docTag = "ocfsdata";
             
             Vector ocfsStrings = GenericUtil.getAllStrByTags(output, docTag);
        
             if (Trace.isTraceEnabled())
             {
                 Trace.out("found " + ocfsStrings.size()
                                     +  " ocfs volumes "
                                     + "on node " + node);
             }
            
             for (Iterator ocfsIter = ocfsStrings.iterator(); ocfsIter.hasNext();)
            {
                 String ocfsStr = (String) ocfsIter.next();

                 String mntStr = GenericUtil.getMidStrNoCase(ocfsStr, "mount");
            
                 StringBuffer   mntDevBuf    = new StringBuffer();
                 StringBuffer   mntDirBuf    = new StringBuffer();
                 StringBuffer   mntOptsBuf   = new StringBuffer();
                 StringBuffer   fsTypeBuf    = new StringBuffer();
            
                 parseMount(mntStr, mntDevBuf, mntDirBuf, mntOptsBuf, fsTypeBuf);

                 String guid = GenericUtil.getMidStrNoCase(ocfsStr, "ocfs_guid");

                 OCFS2Info ocfsInfo = new OCFS2Info(node, mntDirBuf.toString(), mntDevBuf.toString(), guid);

                 retSet.add(ocfsInfo);
            }
         }
         catch (oracle.ops.verification.util.ParsingException pe)
         {
             if (Trace.isTraceEnabled())
             {
                 Trace.out("Problem parsing the string " + output);
                 Trace.out(pe);
             }

             throw new StorageException();
         }
     } // parseOCFS2Info

     /* 
      * This method extracts the MNT_DEV, MNT_DIR, MNT_OPTS, and MNT_FSTYPE
      * from a string like the following:
      * mount [mnt_dev] [mnt_dir] [mnt_opts] [mnt_fstype]
      * @param mntStr String to parse as above
      * @param mntDevBuf On successful return contains the value of the MNT_DEV
      * @param mntDirBuf On successful return contains the value of the MNT_DIR
      * @param mntOptsBuf On successful return contains the value of the MNT_OPTS
      * @param fsTypeBuf On successful return contains the value of the MNT_FSTYPE
      */
     private void parseMount(String mntStr, StringBuffer mntDevBuf,
            StringBuffer mntDirBuf, StringBuffer mntOptsBuf, StringBuffer fsTypeBuf)
         throws StorageException
     {
         String mntDev   = null;
         String mntDir   = null;
         String mntOpts  = null;
         String fsType   = null;

         try
         {
             // All four fields must be present. If any of them is missing, the ParsingException is
             // turned into a StorageException and none of the buffers are filled.
             mntDev     = GenericUtil.getMidStrNoCase(mntStr, "mnt_dev");
             mntDir     = GenericUtil.getMidStrNoCase(mntStr, "mnt_dir");
             mntOpts    = GenericUtil.getMidStrNoCase(mntStr, "mnt_opts");
             fsType     = GenericUtil.getMidStrNoCase(mntStr, "mnt_fstype");
         }
         catch (oracle.ops.verification.util.ParsingException pe)
         {
             if (Trace.isTraceEnabled())
             {
                 Trace.out("Problem parsing the string " + mntStr);
                 Trace.out(pe);
             }

             throw new StorageException();
        }

         // Values are appended, so the callers must pass new, empty buffers. Reusing a buffer
         // would join the old value and the new one together.
         mntDevBuf.append(mntDev);
         mntDirBuf.append(mntDir);
         mntOptsBuf.append(mntOpts);
         fsTypeBuf.append(fsType);
     }
    

    /**
     *  Parse the disk information in the given stream
     *  @param cmd Remote command to extract data from. Should be
     *          generated by genDiskInfoCmd
     */
    sDisk parseDiskByName(RemoteExecCommand cmd, String node, String name)
        throws StorageException
    {
        sDisk disk = null;

        VerificationCommand vfyCmd = (VerificationCommand)cmd;

        int     vfyCode = vfyCmd.getVfyCode();
       String  output  = vfyCmd.getOutput();

       // The command was run successfully
       if (0 == vfyCode)
       {
           disk = parseDisk(output, node);
       }
       // 10010 means the executable was not found and 10013 means access was denied. Both throw
       // with a translated message. 10011 means no disks were found and returns null.
       if (10010 == vfyCode)
       {
           String msg = VerificationConstants.LSEP +
               s_msgBundle.getMessage("7017", false);

           ExecutableNotFoundException e = new ExecutableNotFoundException(msg);

           throw new StorageException("7017", node, null, e);
       }
       else if (10013 == vfyCode) 
       {
           String msg = VerificationConstants.LSEP +
                       s_msgBundle.getMessage("7021", false);
           AccessDeniedException e2 = new AccessDeniedException(msg);
           throw new StorageException("7021", node, null, e2);
       }
       else if (10011 == vfyCode)
       {
           if (Trace.isTraceEnabled()) 
               Trace.out("No disks found");
       }

       return disk;
    }

        
    /**
     *  Parse all device information in the given stream
     *  @param cmd Remote command to extract data from. Should be
     *          generated by genDiskInfoCmd
     */
    private void parseDiskInfo(RemoteExecCommand cmd, String node, Vector retSet)
        throws StorageException
    {
        VerificationCommand vfyCmd = (VerificationCommand)cmd;
        int     vfyCode = vfyCmd.getVfyCode();
        String  output;

        // These error codes are checked before the general non-zero case. Any other non-zero code
        // returns quietly with an empty list.
        if (10010 == vfyCode)
        {
            String msg = VerificationConstants.LSEP +
                s_msgBundle.getMessage("7017", false);

            ExecutableNotFoundException e = new ExecutableNotFoundException(msg);

            throw new StorageException("7017", node, null, e);
        }
       else if (10013 == vfyCode) 
       {
           String msg = VerificationConstants.LSEP +
           s_msgBundle.getMessage("7021", false);
      AccessDeniedException e2 = new AccessDeniedException(msg);
           throw new StorageException("7021", node, null, e2);
       } 
        else if (0 != vfyCode)
        {
           if (Trace.isTraceEnabled())
           {
               Trace.out("Warning: vfyCode =  " + String.valueOf(vfyCode));
           }

           return;
        }

       output = vfyCmd.getOutput();

 
       // get all fields
       try
       {
           String docTag = "disk";

           // get the fields for all disks
           Vector diskStrings = GenericUtil.getAllStrByTags(output, docTag);

           if (Trace.isTraceEnabled())
           {
               Trace.out("found " + diskStrings.size()
                           +  " disks "
                           + "on node " + node);
           }

           for (Iterator diskIter = diskStrings.iterator(); diskIter.hasNext(); )
           {
               String diskStr = (String) diskIter.next();

               sDisk diskInfo = parseDisk(diskStr, node);

               retSet.add(diskInfo);
           } // for disk strings
       } // try
       catch (oracle.ops.verification.util.ParsingException pe)
       {
           if (Trace.isTraceEnabled())
           {
               Trace.out("Problem parsing the string " + output);
               Trace.out(pe);
           }

           throw new StorageException();
       }
    }

   /** 
    * Build a disk object from a single disk entry; a disk state of 1
    * marks the signature as not certain.
    */     
    private sDisk parseDisk(String output, String node)
        throws StorageException
    {
        // NUMPARTS is read but not used. The fields come back in tag order: 0 is the name, 1 is
        // the signature and 3 is the state.
        String[] diskTags = {"disk_name", "disk_signature", "NUMPARTS", "disk_state"};

        try
        {
            String[] diskFields= GenericUtil.getFieldsByTags(output, diskTags);

            sDisk diskInfo = new sDisk(diskFields[0], node, diskFields[1]);

            if (Trace.isTraceEnabled())
                Trace.out(diskInfo + " state:" + diskFields[3] + "|as int"+ String.valueOf(Integer.parseInt(diskFields[3])));

            // A state value that is not a number throws NumberFormatException, which the
            // ParsingException handler below does not catch.
            if (1 == Integer.parseInt(diskFields[3]))
            {
                if (Trace.isTraceEnabled())
                {
                    Trace.out(diskInfo + " on node "
                                        + diskInfo.getNode()
                                        + " has a bad signature:"
                                        + diskInfo.getSignature());
                }

                diskInfo.setSignatureStatus(false);
            }

            return diskInfo;
        }
        catch (oracle.ops.verification.util.ParsingException pe)
        {
            if (Trace.isTraceEnabled())
            {
                Trace.out("Problem parsing the string " + output);
                Trace.out(pe);
            }

            throw new StorageException();
        }
    }
}
