[playlist]
File1=http://localhost:8041/radio3/stream.wav
NumberOfEntries=1
Version=2
